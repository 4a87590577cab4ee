package com.renvitia.quickjob.view;

import android.app.Activity;
import android.view.Gravity;

import java.util.List;

/**
 * The same list as CommonPopWindow, shown as an action sheet at the bottom of the screen.
 */
public class CommonPopWindowBottom extends CommonPopWindow {

	public CommonPopWindowBottom(Activity activity, List<Object> items) {
		super(activity, items);
	}

	public void showPopWindow() {
		// Placed against the decor view, so the activity's window must already be attached.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
