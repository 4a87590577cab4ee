package com.renvitia.quickjob;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.config.PermissionRole;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;

/**
 * The application: settings of the recruitment server, the signed-in enterprise user (kept in
 * the preferences "enterUserInfo"), the open activities, and lists handed between screens.
 */
public class QuickJobApplication extends Application {

	private static final String PREFERENCES_USER = "enterUserInfo";
	/**
	 * Set in onCreate, so getInstance returns null only before the application has been created.
	 */
	private static QuickJobApplication instance;

	private final List<Activity> activityList = new ArrayList<Activity>();
	private UserInfo enterUserInfo;
	private List<Object> listParam;

	public static QuickJobApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The server settings are static and set here, before any activity runs, so every API
		// object built later sees them.
		QuickJobBaseAPI.API_SERVER_ROOT = getString(R.string.job_api_server_root);
		QuickJobBaseAPI.apiType = getResources().getInteger(R.integer.job_api_type);
	}

	/** Called by the base activities when they are created. */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Called by the base activities when they are destroyed. */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Ends the app: finishes every open activity. */
	public void exit() {
		// Iterates a copy, so a removeActivity call made during the loop cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * Recomputes the rights of the signed-in user: an account of the user's own company is one of
	 * the head office (1), any other one of a subsidiary (2); HAS_SUBSIDIARY comes from the
	 * company of the current account.
	 */
	public void afreshPermission() {
		UserInfo user = getEnterUserInfo();
		if (user == null || user.getCurrentAccount() == null || user.getCurrentAccount().getCompanyInfo() == null) {
			// When any piece is missing, the rights stay as they were.
			return;
		}
		// Without the user's own company, the account counts as a subsidiary (2).
		boolean headOffice = user.getCompanyInfo() != null
				&& user.getCurrentAccount().getCompanyInfo().getId().equals(user.getCompanyInfo().getId());
		PermissionRole.USERINFO_TYPE = headOffice ? 1 : 2;
		// Any value other than 1 becomes 0.
		PermissionRole.HAS_SUBSIDIARY = user.getCurrentAccount().getCompanyInfo().getHasSubsidiary() == 1 ? 1 : 0;
	}

	/** (Re)starts the app's background services: the chat service. */
	public void afreshServices() {
		startService(new Intent(this, OpenfireNetService.class));
	}

	/** The signed-in enterprise user; read from the preferences when not cached yet. */
	public UserInfo getEnterUserInfo() {
		// Nothing is cached while nobody has signed in, so each call then reads the preferences
		// again.
		if (enterUserInfo == null) {
			return ReloadEnterUserInfo();
		}
		return enterUserInfo;
	}

	/** Reads the stored enterprise user again; null when nobody has signed in. */
	public UserInfo ReloadEnterUserInfo() {
		String json = getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE).getString("user", null);
		enterUserInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
		return enterUserInfo;
	}

	/**
	 * Stores the signed-in enterprise user. After an account switch (isSwitch) the chat name may
	 * have changed, so chat is signed in again.
	 */
	public void setEnterUserInfo(UserInfo userInfo, boolean isSwitch) {
		enterUserInfo = userInfo;
		// commit writes synchronously. A null user is stored as the JSON "null", which Gson reads
		// back as null.
		getSharedPreferences(PREFERENCES_USER, Context.MODE_PRIVATE).edit()
				.putString("user", new Gson().toJson(userInfo)).commit();
		if (isSwitch) {
			// startHuanXinMessage6 sets this to 2 after sending a chat sign-in.
			Config.CURRENT_KX_POSITION = 0;
		}
	}

	/** Hands a list to the next screen. */
	public void setListParam(List<Object> listParam) {
		// The list itself is kept, not copied, and is returned until it is replaced.
		this.listParam = listParam;
	}

	public List<Object> getListParam() {
		return listParam;
	}
}
