package com.renvitia.quickjob.activity;

import java.util.List;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.employee.recommend.RecommendIndex2Activity;
import com.renvitia.quickjob.activity.enterprise.resume.search.ResumeSearchActivity;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;
import com.renvitia.quickjob.utils.CustomDialog;
import com.renvitia.quickjob.utils.MyLog;

/**
 * Base of the screens with a sliding menu, as SNBaseFragmentActivity (application, loading
 * dialog, toasts, logging, navigation, default answer handling), plus the enterprise home's
 * handlers and the silent chat sign-in of the enterprise user.
 */
public class SNSlidingFragmentActivity extends SlidingFragmentActivity implements SNRequestDataListener {

	/**
	 * Same fields and lifecycle as SNBaseFragmentActivity. This class extends
	 * SlidingFragmentActivity instead, so they are repeated here.
	 */
	protected boolean debug = true;
	protected QuickJobApplication application;
	protected Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (QuickJobApplication) getApplication();
		application.addActivity(this);
		loadingDialog = CustomDialog.LineDialog(this, "正在加载...");
	}

	@Override
	protected void onDestroy() {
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
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void goActivity(Class<?> cls) {
		goActivity(new Intent(this, cls));
	}

	/** Starts cls with each entry of params as a String extra. */
	protected void goActivity(Map<String, String> params, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Every value goes as a String extra, so the opened screen reads them with
			// getStringExtra.
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		goActivity(intent);
	}

	/** Handler of the user area: the recommendation home. */
	public void gotoUserInfo(View v) {
		goActivity(RecommendIndex2Activity.class);
	}

	/** Handler of the search box: the resume search. */
	public void gotoResumeSearch(View v) {
		Intent intent = new Intent(this, ResumeSearchActivity.class);
		// An int extra, so it is read with getIntExtra.
		intent.putExtra("searchType", 0);
		goActivity(intent);
	}

	/**
	 * Signs the enterprise user in to chat without opening a chat screen: starts the chat
	 * service and sends it the sign-in request with the chat name "c" + username + "_" + id
	 * ("_1" added when apiType is 0 or 1) and the 32-character pwd.
	 */
	protected void startHuanXinMessage6() {
		UserInfo userInfo = application.getEnterUserInfo();
		// For example, username "abc", id 12 and apiType 1 give "cabc_12_1"; with apiType 2 the
		// name is "cabc_12".
		String hxName = "c" + userInfo.getUsername() + "_" + userInfo.getId();
		if (QuickJobBaseAPI.apiType == 0 || QuickJobBaseAPI.apiType == 1) {
			hxName += "_1";
		}
		// The service is started before the request is broadcast.
		startService(new Intent(this, OpenfireNetService.class));
		Intent intent = new Intent(getString(R.string.OPENFIRE_ACTION_REQ_LOGIN));
		// setPackage keeps the broadcast inside this app. The action and extra keys come from
		// string resources.
		intent.setPackage(getPackageName());
		intent.putExtra(getString(R.string.REQ_LOGIN_USERNAME), hxName);
		intent.putExtra(getString(R.string.REQ_LOGIN_PASSWORD), userInfo.getPwd());
		sendBroadcast(intent);
		// Set once the request is sent, not on a confirmed sign-in. setEnterUserInfo resets it to
		// 0 on an account switch.
		Config.CURRENT_KX_POSITION = 2;
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		ii("answer " + whichAPI + ": " + base.getResponseCode() + " " + base.getResponseMsg());
	}

	@Override
	public void onError(Exception exception, int whichAPI) {
		closeLoadingDialog();
		ee("request " + whichAPI + " failed: " + exception);
	}
}
