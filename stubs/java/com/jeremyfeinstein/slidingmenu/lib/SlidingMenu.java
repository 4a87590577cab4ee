// Stand-in for the third-party SlidingMenu library (not served by Maven Central): only the members
// this project calls, written from its callers. The content view lies above one or two menus
// ("behind" views) and slides aside to show them.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	/** Only the left menu. */
	public static final int LEFT = 0;
	/** A left menu and a secondary menu on the right. */
	public static final int LEFT_RIGHT = 2;

	/** Swipes open a menu only from the screen's edge (the one touch mode here). */
	public static final int TOUCHMODE_MARGIN = 0;

	private int mode = LEFT;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private Drawable shadow, secondaryShadow;
	private View content, menu, secondaryMenu;
	/** The menu now open (or opening), null when the content covers both. */
	private View shown;
	private float downX;
	private boolean fromEdge;

	public SlidingMenu(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The screens pass TOUCHMODE_MARGIN, which is how this menu always works. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId, null);
	}

	/** How much of the content stays in sight when a menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How dark a menu is when it starts to come out (0 = not at all, 1 = black). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		menu = replaceBehind(menu, view);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu = replaceBehind(secondaryMenu, inflate(getContext(), layoutRes, null));
	}

	private View replaceBehind(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		view.setVisibility(View.INVISIBLE);
		addView(view, 0); // menus are drawn below the content
		return view;
	}

	public void toggle() {
		if (shown != null) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		open(menu, 1);
	}

	public void showSecondaryMenu() {
		open(secondaryMenu, -1);
	}

	/**
	 * The library makes showContent public. Here it is private.
	 */
	private void showContent() {
		shown = null;
		slideTo(0);
	}

	private void open(View behind, int direction) {
		if (behind == null || content == null) {
			return;
		}
		if (shown != null && shown != behind) {
			shown.setVisibility(View.INVISIBLE);
		}
		shown = behind;
		behind.setVisibility(View.VISIBLE);
		slideTo(direction * Math.max(0, getWidth() - behindOffset));
	}

	private void slideTo(float x) {
		if (content == null) {
			return;
		}
		ValueAnimator slide = ValueAnimator.ofFloat(content.getTranslationX(), x).setDuration(250);
		slide.addUpdateListener(animation -> place((Float) animation.getAnimatedValue()));
		slide.start();
	}

	/** Moves the content to x, fades the menu being shown and hides the menus once covered. */
	private void place(float x) {
		content.setTranslationX(x);
		float open = getWidth() > behindOffset ? Math.abs(x) / (getWidth() - behindOffset) : 1;
		for (View behind : new View[] { menu, secondaryMenu }) {
			if (behind != null) {
				behind.setAlpha(1 - fadeDegree * (1 - open));
				if (behind != shown && x == 0) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec), height = MeasureSpec.getSize(heightSpec);
		setMeasuredDimension(width, height);
		int full = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int side = MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(child == content ? full : side, exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = child == secondaryMenu ? r - l - child.getMeasuredWidth() : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
		}
		if (content != null && shown != null) {
			content.setTranslationX((shown == menu ? 1 : -1) * Math.max(0, r - l - behindOffset));
		}
	}

	/** Draws the shadow the content casts on the menu being shown. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (content == null || content.getTranslationX() == 0) {
			return;
		}
		float x = content.getTranslationX();
		Drawable edge = x > 0 ? shadow : secondaryShadow;
		if (edge != null) {
			int left = x > 0 ? (int) x - shadowWidth : getWidth() + (int) x;
			edge.setBounds(left, 0, left + shadowWidth, getHeight());
			edge.draw(canvas);
		}
	}

	/**
	 * With a menu open, a touch on the content closes it; with none open, a swipe from the edge
	 * opens the menu on that side.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		if (shown != null) {
			float contentLeft = content.getLeft() + content.getTranslationX();
			return x >= contentLeft && x <= contentLeft + content.getWidth();
		}
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			int margin = 3 * slop;
			fromEdge = downX <= margin || downX >= getWidth() - margin;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && fromEdge && Math.abs(x - downX) > slop) {
			if (x > downX && downX <= getWidth() / 2f) {
				showMenu();
			} else if (x < downX && mode == LEFT_RIGHT && downX >= getWidth() / 2f) {
				showSecondaryMenu();
			}
			return shown != null;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (shown != null && ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
