/*
 * Splash screen that either jumps straight to ScreenHome when an authenticated connection and a
 * loaded nickname already exist, or runs a broadcast-driven login. On the login path, init starts
 * the engine and fetches the Openfire service, then checklogin registers a receiver and broadcasts
 * a login request. The receiver turns connect, login and vCard replies into messages for
 * ListHander, which requests the vCard, shows an error toast, or stores the credentials and opens
 * ScreenHome. Steps share state through instance fields such as username, password and the chat
 * target, and through the static quickMessage globals.
 */
package com.renvitia.quickMessage.Screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.RosterStoreManager;
import com.renvitia.quickMessage.Utils.UserStoreManager;
import com.renvitia.quickMessage.Utils.Utility;
import com.renvitia.quickMessage.model.User;
import com.renvitia.quickMessage.model.UserStore;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.events.NgnRegistrationEventArgs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ScreenSplash extends BaseScreen {
	private String username = "";
	private String password = "";

	private String chattoUserId;
	private String chattoUserName;

	/**
	 * Defaults to "0" when the extra is absent; only the value "1" makes LOGIN_TO_MM store the
	 * encrypted password.
	 */
	private String thirdlogin;

	private Intent intent;

	private BroadcastReceiver mBroadCastRecv = null;

	/**
	 * The receiver writes this and toastText before posting SHOW_TOAST_TEXT, and the handler reads
	 * both; being static, they are shared by every instance.
	 */
	public static int toastTime = Toast.LENGTH_LONG;

	public static String toastText = "";

	/**
	 * Message codes for ListHander: LOAD_CARD follows a successful login, LOGIN_TO_MM follows a
	 * loaded vCard, SHOW_TOAST_TEXT follows any failure.
	 */
	public static final int LOGIN_TO_MM = 0;
	public static final int LOAD_CARD = 1;
	public static final int SHOW_TOAST_TEXT = 2;

	public File filePath;

	public ScreenSplash() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("start", "screensplash start");
		setContentView(R.layout.splash);

		// Must run before setFilepath below, which would otherwise receive a null path.
		getFilePath();

		quickMessage.setCurrentScreen("SCREEN_OUT");
		quickMessage.setFilepath(filePath);
		quickMessage.setNeedGoActivity(true);

		// 获取传过来的用户名和密码
		intent = getIntent();
		username = intent.getStringExtra("userId");
		password = intent.getStringExtra("userPwd");
		thirdlogin = intent.getStringExtra("thirdlogin");
		if (thirdlogin == null) {
			thirdlogin = "0";
		}

		chattoUserId = intent.getStringExtra("chattoUserId");

		chattoUserName = intent.getStringExtra("chattoUserName");

		// Fast path: skip login only when the static connection exists, is authenticated and the
		// global user already has a non-empty nickname.
		if ((OpenfireNetService.mConnection != null)
				&& OpenfireNetService.mConnection.isAuthenticated()
				&& !"".equals(quickMessage.user.getNickName())) {
			try {
				if (quickMessage.userDB == null) {
					quickMessage.userDB = new UserStoreManager(this);
				}
				if (quickMessage.rosterDB == null) {
					quickMessage.rosterDB = new RosterStoreManager(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			startService(new Intent(getBaseContext(),
					OpenfireRosterService.class));
			// init is not called on this branch, so mOpenfireService must already hold a service
			// here.
			mOpenfireService.initMsgService();
			if (chattoUserId != null) {
				chattoUserId += "@im.example";

				Map<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("chattoUserId", chattoUserId);
				mapParams.put("chattoUserName", chattoUserName);
				goActivity(mapParams, ScreenHome.class);
			} else {
				goActivity(ScreenHome.class);
			}
			// Finishing removes the splash, so going back from ScreenHome does not return here.
			finish();
		} else {

			// finish() does not end onCreate, so init and checklogin still run; checklogin then
			// does nothing because username is null.
			if (username == null) {
				finish();
			}

			init();
			checklogin(); // 判断保存的用户信息
		}
	}

	private void init() {
		try {
			if (quickMessage.userDB == null) {
				quickMessage.userDB = new UserStoreManager(this);
			}
			if (quickMessage.rosterDB == null) {
				quickMessage.rosterDB = new RosterStoreManager(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Engine engine = Engine.getInstance();
		// onCreate runs on the UI thread, so runOnUiThread executes this at once and the engine is
		// started before getOpenfireService is read below.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!engine.isStarted()) {
					engine.start();
				}
			}
		});
		quickMessage.setCurrentChatUser("");
		mOpenfireService = engine.getOpenfireService();

	}

	private void registerBroadcast() {
		final IntentFilter intentFilter = new IntentFilter();
		// 注册事件
		intentFilter
				.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_LOGIN));
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_CONNECT));
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_LOAD_CARD));
		this.mBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				final String action = intent.getAction();
				// openfire发回登录结果
				if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_LOGIN))) {
					// A missing extra counts as failure because the default is false.
					boolean isSuccess = intent.getBooleanExtra(getResources()
							.getString(R.string.RES_LOGIN_RESULT), false);
					if (isSuccess) { // 登录成功
						// Replaces the global user with a fresh one holding the id reported by the
						// service and this screen's password; its vCard is filled in later by the
						// LOAD_CARD reply.
						quickMessage.user = new User();
						quickMessage.user.setUserId(mOpenfireService
								.getLoginUser());
						quickMessage.user.setPassword(password);
						ListHander.sendEmptyMessage(LOAD_CARD);
					} else {
						toastText = "账号或密码错误，请重新登录";
						toastTime = Toast.LENGTH_SHORT;
						ListHander.sendEmptyMessage(SHOW_TOAST_TEXT);
					}
					// openfire发回loadcard结果
				} else if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_LOAD_CARD))) {
					boolean isSuccess = intent.getBooleanExtra(getResources()
							.getString(R.string.RES_CARD_RESULT), false);
					if (isSuccess) { // 获取用户信息成功
						// The vCard is taken from the service's static temporary card, not from
						// the broadcast.
						quickMessage.user.setvCard(OpenfireNetService.getTempCard());
						ListHander.sendEmptyMessage(LOGIN_TO_MM);
					} else {
						toastText = "获取用户信息失败";
						toastTime = Toast.LENGTH_SHORT;
						ListHander.sendEmptyMessage(SHOW_TOAST_TEXT);
					}
				}
				// openfireservice发回connect结果
				else if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_CONNECT))) {
					// The connect reply reuses the login result key; on success login() runs
					// again, now against a connected connection, so it sends the request.
					boolean connectOK = intent.getBooleanExtra(getResources()
							.getString(R.string.RES_LOGIN_RESULT), false);
					if (connectOK) {
						login();
					} else {
						toastText = "无法连接服务器，请检查网络！";
						toastTime = Toast.LENGTH_SHORT;
						ListHander.sendEmptyMessage(SHOW_TOAST_TEXT);
					}
				}
			}
		};
		registerReceiver(this.mBroadCastRecv, intentFilter);
	}

	/**
	 * Created on the UI thread during construction, so every step below runs on the main thread.
	 */
	public Handler ListHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_TO_MM:
				if (thirdlogin.equals("1")) {
					savepwd();
				}

				// 保存用户信息
				quickMessage.s_MyUserID = username;

				// Inserts the username and password into the user database off the main thread,
				// then closes the database.
				DBTask dbtask = new DBTask();
				dbtask.execute("");

				setLoginInfo(username);

				// Safe to dereference only because LOGIN_TO_MM is posted right after the vCard was
				// set.
				quickMessage.user.getvCard().setField("ONLINE_STATUS", "在线");
				startService(new Intent(getBaseContext(),
						OpenfireRosterService.class));
				if (chattoUserId != null) {
					chattoUserId += "@im.example";

					Map<String, String> mapParams = new HashMap<String, String>();
					mapParams.put("chattoUserId", chattoUserId);
					mapParams.put("chattoUserName", chattoUserName);
					goActivity(mapParams, ScreenHome.class);
				} else {
					goActivity(ScreenHome.class);
				}
				finish();

				break;

			// Asks the service for the just-logged-in user's vCard, using User.toString() as the
			// identifier; the reply comes back as the LOAD_CARD result action.
			case LOAD_CARD:
				Intent intent = new Intent(getResources().getString(
						R.string.OPENFIRE_ACTION_REQ_LOAD_CARD));
				// Limits delivery of the request to receivers in this app's own package.
				intent.setPackage(getPackageName());
				intent.putExtra(
						getResources().getString(R.string.REQ_CARD_USER),
						quickMessage.user.toString());
				sendBroadcast(intent);
				break;
			case SHOW_TOAST_TEXT:
				Toast.makeText(getApplicationContext(), toastText, toastTime)
						.show();
				// Every failure ends the splash after the toast.
				finish();
				break;
			}
		}
	};

	public class DBTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			UserStore user = new UserStore(username, password);
			quickMessage.userDB.insert(user);
			quickMessage.userDB.close();
			return null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Two-stage login: if a connection object exists but is disconnected, only the service is
	 * started and the method returns, relying on the connect reply to call login again. With a
	 * null connection it goes straight to broadcasting the request.
	 */
	private void login() {

		Log.d("start", "login start");

		mOpenfireService.setDirectLogin(false);
		if ((OpenfireNetService.mConnection != null)
				&& !OpenfireNetService.mConnection.isConnected()) {
			startService(new Intent(this, mOpenfireService.getClass()));
			Log.d("start", "login1 start");
			return;
		}
		Intent intent = new Intent(getResources().getString(
				R.string.OPENFIRE_ACTION_REQ_LOGIN));
		intent.setPackage(getPackageName());
		intent.putExtra(
				getResources().getString(R.string.REQ_LOGIN_USERNAME), username);
		intent.putExtra(
				getResources().getString(R.string.REQ_LOGIN_PASSWORD), password);
		Log.d("start", "login2 start");

		ScreenSplash.this.sendBroadcast(intent);

	}

	// 保存用户信息
	private void setLoginInfo(String username) {
		final String PREFERENCES_NAME = "com.renvitia.quickmessage";
		SharedPreferences pref = this.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("username", username);
		editor.commit();
	}

	// 将密码更新到sharedPreference中
	private void savepwd() {
		// Stays empty if encryption throws, and then nothing is written.
		String pwd = "";
		try {
			pwd = Utility.encryptAES(password, "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!pwd.equals("")) {
			SharedPreferences sharedPreferences = this.getSharedPreferences(
					"PersonalUserInfo", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("pwd", pwd);
			editor.commit();
		}
	}

	/**
	 * Needs both a username and a password; otherwise no receiver is registered, no login is sent
	 * and the screen stays open.
	 */
	public void checklogin() {
		if (username != null) {
			if (password != null) {
				registerBroadcast();
				login();
			}
		}
	}

	/**
	 * Sets the destination file path
	 */
	private void getFilePath() {
		// Uses the folder named in resources when external storage is mounted, else the app's
		// internal files directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = new File(getResources()
					.getString(R.string.SD_FOLDER));

			Log.v(Environment.getExternalStorageState(),
					filePath.getAbsolutePath());

		} else {
			filePath = this.getFilesDir();
			Log.v(Environment.getExternalStorageState(),
					filePath.getAbsolutePath());
		}
		// mkdir creates only the last directory level, so a missing parent leaves the folder
		// uncreated.
		if (!filePath.exists()) {
			filePath.mkdir();
		}

	}

	@Override
	protected void onDestroy() {
		Log.d("start", "ScreenSplash destory");
		// The receiver is null when checklogin never registered it, so unregistering it then would
		// throw.
		if (mBroadCastRecv != null) {
			unregisterReceiver(mBroadCastRecv);
		}
		super.onDestroy();
	}

}
