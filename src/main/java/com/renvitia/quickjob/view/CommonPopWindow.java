/*
 * Builds a list of item titles inside a focusable popup that is full width and as tall as its
 * content. The popup can be shown under an anchor and closed with close. Taps and dismissals are
 * forwarded to a callback that may be set at any time. Tapping an item does not close the popup,
 * so the caller closes it from the callback if it should.
 */
package com.renvitia.quickjob.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvitia.quickjob.sn.model.CommonObject;

import java.util.List;

/**
 * A drop-down list of CommonObject titles under an anchor view; a tap reports the item's index.
 */
public class CommonPopWindow {

	public interface ICommonPopWindowCallBack {
		void onCommonPopWindowItemClick(int index);

		void onDismiss();
	}

	protected Activity activity;
	protected PopupWindow popupWindow;
	private ICommonPopWindowCallBack callBack;

	/**
	 * Every element of items must be a CommonObject, or the cast below throws a ClassCastException
	 * while the list is built.
	 */
	public CommonPopWindow(Activity activity, List<Object> items) {
		this.activity = activity;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < items.size(); i++) {
			// A final copy of i so that each click listener reports its own position.
			final int index = i;
			TextView item = new TextView(activity);
			item.setText(((CommonObject) items.get(i)).getTitle());
			item.setTextColor(Color.DKGRAY);
			item.setTextSize(16);
			item.setPadding(40, 30, 40, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback is read at tap time, so one set after construction still works.
					// With no callback, taps do nothing.
					if (callBack != null) {
						callBack.onCommonPopWindowItemClick(index);
					}
				}
			});
			list.addView(item);
		}
		// The popup is focusable, so it takes key and touch input while shown.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Together with setOutsideTouchable, the background lets a touch outside the list close
		// the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		// Runs for close() and for outside dismissals alike.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (callBack != null) {
					callBack.onDismiss();
				}
			}
		});
	}

	public void setCommonPopWindowCallBack(ICommonPopWindowCallBack callBack) {
		this.callBack = callBack;
	}

	public void showPopWindow(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void close() {
		popupWindow.dismiss();
	}
}
