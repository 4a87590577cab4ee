package com.renvitia.quickMessage.Screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

public class CustomSlidingDrawer extends SlidingDrawer {

	private boolean mLocked;

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	/**
	 * mLocked is never cleared, so once locked, touches stay ignored for the life of this view.
	 */
	@Override
	public void lock() {
		super.lock();
		mLocked =true;
	}
/** Once lock() has been called, touch events are no longer handled by the drawer. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	 
		return mLocked ? false : super.onTouchEvent(event);
	}
	
}
