/*
 * Base of the fragments. onCreate caches the application and creates a loading dialog without
 * showing it; subclasses show it, and closeLoadingDialog hides it. As an SNRequestDataListener it
 * gives default handlers: onCompleteData only logs the response code and message, and onError
 * hides the dialog and logs the failure. Subclasses override onCompleteData to use the data.
 */
package com.renvitia.quickjob.fragment;

import java.util.List;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.CustomDialog;
import com.renvitia.quickjob.utils.MyLog;

/**
 * Base of the fragments: the application, a loading dialog made in onCreate, toasts, logging,
 * navigation with the push animation, and the default answer handling of the API calls.
 */
public class SNBaseFragmet extends Fragment implements SNRequestDataListener {

	/**
	 * Gates ii and ee; setting it false silences this fragment's logging.
	 */
	protected boolean debug = true;
	protected QuickJobApplication application;
	protected Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (QuickJobApplication) getActivity().getApplication();
		// Only created here; a subclass calls show on it before starting a request.
		loadingDialog = CustomDialog.LineDialog(getActivity(), "正在加载...");
	}

	@Override
	public void onDestroy() {
		// Dismissing before super.onDestroy keeps a showing dialog from outliving the fragment.
		closeLoadingDialog();
		super.onDestroy();
	}

	protected void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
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
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void goActivity(Class<?> cls) {
		goActivity(new Intent(getActivity(), cls));
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		// The default only logs, and it reads base without a null check.
		ii("answer " + whichAPI + ": " + base.getResponseCode() + " " + base.getResponseMsg());
	}

	@Override
	public void onError(Exception exception, int whichAPI) {
		// Hides the loading dialog so a failed request does not leave the spinner on screen.
		closeLoadingDialog();
		ee("request " + whichAPI + " failed: " + exception);
	}
}
