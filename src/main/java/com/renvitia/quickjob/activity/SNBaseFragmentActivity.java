package com.renvitia.quickjob.activity;

import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.CustomDialog;
import com.renvitia.quickjob.utils.MyLog;

/**
 * Base of the screens (support FragmentActivity, so they can host fragments; SNBaseActivity
 * builds on it): the application, a loading dialog made before the subclass's onCreate body runs,
 * toasts, logging, navigation with the push animation, and the default answer handling of the API
 * calls.
 */
public class SNBaseFragmentActivity extends FragmentActivity implements SNRequestDataListener {

	/**
	 * On by default, so ii and ee log unless a subclass clears it.
	 */
	protected boolean debug = true;
	protected QuickJobApplication application;
	protected Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (QuickJobApplication) getApplication();
		application.addActivity(this);
		// Made after super.onCreate, so a subclass may show it anywhere after its own super call.
		loadingDialog = CustomDialog.LineDialog(this, "正在加载...");
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the window goes away is leaked, so it is dismissed first.
		closeLoadingDialog();
		application.removeActivity(this);
		super.onDestroy();
	}

	protected void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void ii(String msg) {
		if (debug) {
			MyLog.ii(getClass().getSimpleName() + ": " + msg);
		}
	}

	protected void ee(String msg) {
		if (debug) {
			MyLog.ee(getClass().getSimpleName() + ": " + msg);
		}
	}

	protected void goActivity(Intent intent) {
		startActivity(intent);
		// overridePendingTransition only applies right after startActivity or finish, so these two
		// calls stay together.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void goActivity(Class<?> cls) {
		goActivity(new Intent(this, cls));
	}

	/** Closes the screen with the back animation. */
	protected void finishAnim() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		// Only logs. Subclasses call this and then handle their own whichAPI.
		ii("answer " + whichAPI + ": " + base.getResponseCode() + " " + base.getResponseMsg());
	}

	@Override
	public void onError(Exception exception, int whichAPI) {
		// Without this, a failed request would leave the loading dialog up.
		closeLoadingDialog();
		ee("request " + whichAPI + " failed: " + exception);
	}
}
