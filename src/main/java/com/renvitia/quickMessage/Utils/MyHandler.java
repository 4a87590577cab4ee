/*
 * Passes each message's what code, ignoring its other fields, to a callback only while the
 * activity is still reachable. Because the reference is weak, the activity can be collected, and
 * after that messages are dropped.
 */
package com.renvitia.quickMessage.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {
	private MyHandlerCallback callback;
	private WeakReference<Activity> mWeakReference;

	public MyHandler(Activity act, MyHandlerCallback call) {
		this.callback = call;
		mWeakReference = new WeakReference<Activity>(act);
	}

	@Override
	public void handleMessage(final Message msg) {
		Activity mActivity = mWeakReference.get();
		if (mActivity != null && callback != null) {
			callback.onHandlerMessage((msg.what));
		}
	}

	public interface MyHandlerCallback {
		void onHandlerMessage(int what);
	}
}
