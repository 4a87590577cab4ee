/*
 * Home activity with three tabs (recent messages, contacts, settings) whose fragments come from
 * the layout and are shown or hidden rather than recreated. onCreate reads optional chat-target
 * extras, sets the video-interview switch and starts the Engine if needed. It then shows the
 * messages tab, registers a broadcast receiver and opens the chat screen when a target was given.
 * The receiver drives login: a connect result calls login(), which either restarts the network
 * service or broadcasts a login request, and login and card results update quickMessage.user or
 * post a toast through ListHander.
 */
package com.renvitia.quickMessage.Screens;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.UserStoreManager;
import com.renvitia.quickMessage.model.User;
import com.renvitia.quickMessage.model.UserStore;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.events.NgnRegistrationEventArgs;

import java.io.File;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class ScreenHome extends FragmentActivity implements View.OnClickListener {

	public static final String SCREEN_CONTACTS = "SCREEN_CONTACTS";
	public static final String SCREEN_MESSAGES = "SCREEN_MESSAGES";
	public static final String SCREEN_SETTINGS = "SCREEN_SETTINGS";
	private FragmentManager fm;
	private Fragment fragment1; // 最近消息
	private Fragment fragment2; // 通讯录
	private Fragment fragment3; // 设置
	/**
	 * Index of the tab now shown; 0 means none yet, so the first showFragment(1) in onCreate
	 * always runs its switch.
	 */
	private int tempIndex = 0;
	protected String tag = getClass().getSimpleName();
	private Button btn_message, btn_contact, btn_setting;
	private TextView title;
	protected int screenWidth;
	protected int screenHeight;
	protected ProgressDialog pDialog;
	private Dialog dialogLoading;
	Drawable drawable1;
	Drawable drawable2;
	Drawable drawable3;
	/**
	 * Static copies of the Engine's services, assigned in onCreate; the receiver and login() read
	 * them.
	 */
	public static OpenfireNetService mOpenfireService = null;
	public static OpenfireRosterService mRosterService = null;

	public static final int LOAD_CARD = 1;
	public static final int LOGIN_TO_MM = 0;
	private String chattoUserId;
	private String chattoUserName;

	// 处理列表刷新的消息
	public static final int SCREEN_HOME_HANDLE_REFRESH_LIST_VIEW = 0;
	public static final int SCREEN_HOME_HANDLE_START_TASK = 1;
	/**
	 * Has the same value as SHOW_TOAST_TEXT, so a message sent with this code also shows the
	 * toast.
	 */
	public static final int SCREEN_HOME_HANDLE_TOAST_SHOW_LIST = 2;
	// 处理有新收到消息的广播通知
	public static final int SCREEN_HOME_HANDLE_REFRESH_NEW_MSG = 3;
	// 处理文件上传下载的消息
	public static final int SCREEN_HOME_HANDLE_FILE_TRANSFER = 4;
	public static final int SCREEN_HOME_HANDLE_FILE_RECEIVE = 5;

	/**
	 * What code for ListHander's toast branch; callers set the static toastText and toastTime
	 * first, then send this code, and the handler reads them when it runs.
	 */
	public static final int SHOW_TOAST_TEXT = 2;
	public static String toastText = "";
	public static int toastTime = Toast.LENGTH_LONG;
	public static boolean beCancelPDialog = false;

	public Message curMsg;
	public File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 取得跳转参数
		Intent intent = this.getIntent();
		chattoUserId = intent.getStringExtra("chattoUserId");
		chattoUserName = intent.getStringExtra("chattoUserName");

		final Engine engine = Engine.getInstance();

		mOpenfireService = engine.getOpenfireService();
		mRosterService = engine.getmRosterService();

		setVideoChatSwitch();// 设置开放视频代教
		
		// onCreate is already on the UI thread, so this Runnable runs immediately; the isStarted
		// check keeps a later onCreate from starting the Engine a second time.
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (!engine.isStarted()) {
					engine.start();
				}
			}
		});

		title = (TextView) findViewById(R.id.include_text_title);

		btn_message = (Button) findViewById(R.id.index_message);
		btn_contact = (Button) findViewById(R.id.index_Contacts);
		btn_setting = (Button) findViewById(R.id.index_set);

		btn_message.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
		btn_setting.setOnClickListener(this);

		fm = this.getSupportFragmentManager();
		// The fragments already exist from the layout, so switching tabs only toggles their
		// visibility.
		fragment2 = fm.findFragmentById(R.id.fragment_2);
		fragment3 = fm.findFragmentById(R.id.fragment_3);
		fragment1 = fm.findFragmentById(R.id.fragment_1);

		// Sets SCREEN_MESSAGES as the current screen, but onResume runs after onCreate and
		// replaces it with SCREEN_HOME.
		showFragment(1);

		// The receiver stays registered until onDestroy, so it also handles results while another
		// screen, such as the chat screen, is in front.
		registerBroadcast();

		goChat();
	}

	// 设置视频代教的开关
	private void setVideoChatSwitch() {

		// Takes the first character of the logged-in user's id, e.g. "c123" gives "c";
		// quickMessage.user must be set with a non-empty id, since substring(0, 1) throws on an
		// empty string.
		String isEnterUser = quickMessage.user.getUserId().substring(0, 1);
		// Cleared first, so the switch ends up on only for ids starting with "c" whose stored
		// openVideoInterview preference equals 1; any other value, or a missing key (default 0),
		// leaves it off.
		quickMessage.setOpenVideoInterview(false);
		if (isEnterUser.equals("c")) {

			// 设置视频代教的开关变量
			int isOpenVideo = this.getSharedPreferences("EnterUserInfo", Context.MODE_PRIVATE)
					.getInt("openVideoInterview", 0);
			if (isOpenVideo == 1) {
				quickMessage.setOpenVideoInterview(true);
			}
		}

	}

	private void goChat() {

		// Runs only when the launching intent carried chattoUserId; the name may still be null and
		// is passed on as is.
		if (chattoUserId != null) {
			Intent mIntent = new Intent(ScreenHome.this, ScreenChat.class);
			mIntent.putExtra("friendId", chattoUserId);
			mIntent.putExtra("friendName", chattoUserName);
			startActivity(mIntent);
		}
	}

	/**
	 * Looks only at the top task from getRunningTasks(1): true when its top activity belongs to
	 * another package, false when it belongs to this app or no task is reported.
	 */
	public static boolean isApplicationBroughtToBackground(
			final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.index_message) { // 消息
			showFragment(1);
		} else if (v.getId() == R.id.index_Contacts) { // 联系人
			showFragment(2);
		} else if (v.getId() == R.id.index_set) { // 设置
			showFragment(3);
		}
	}

	/**
	 * 根据Tab 标签显示不同的界面
	 * 
	 * @param index
	 *            1，消息 2，联系人 3，设置
	 */
	private void showFragment(final int index) {
		// Tapping the already selected tab does nothing. Each case sets the title and
		// current-screen name, gives its own button the selected icon and blue text, resets the
		// other two to plain icons and gray, and shows its fragment while hiding the rest.
		if (index != tempIndex) {
			switch (index) {
			case 1:
				quickMessage.setCurrentScreen("SCREEN_MESSAGES");
				title.setText("最近联系人");
				btn_message.setCompoundDrawablesWithIntrinsicBounds(
						null,
						this.getResources().getDrawable(
								R.drawable.icon_messages_sel), null, null);
				btn_contact.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources().getDrawable(
								R.drawable.icon_contacts), null, null);
				btn_setting.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources()
								.getDrawable(R.drawable.icon_setting), null,
						null);

				btn_message.setTextColor(this.getResources().getColor(
						R.color.blue_3));
				btn_contact.setTextColor(this.getResources().getColor(
						R.color.gray_3));
				btn_setting.setTextColor(this.getResources().getColor(
						R.color.gray_3));

				fm.beginTransaction().hide(fragment2).hide(fragment3)
						.show(fragment1).commit();
				break;

			case 2:
				title.setText("通讯录");
				quickMessage.setCurrentScreen("SCREEN_CONTACTS");
				btn_message.setCompoundDrawablesWithIntrinsicBounds(
						null,
						this.getResources().getDrawable(
								R.drawable.icon_im_messages), null, null);
				btn_setting.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources()
								.getDrawable(R.drawable.icon_setting), null,
						null);
				btn_contact.setCompoundDrawablesWithIntrinsicBounds(null, this
						.getResources()
						.getDrawable(R.drawable.icon_contacts_sel), null, null);

				btn_message.setTextColor(this.getResources().getColor(
						R.color.gray_3));
				btn_contact.setTextColor(this.getResources().getColor(
						R.color.blue_3));
				btn_setting.setTextColor(this.getResources().getColor(
						R.color.gray_3));

				fm.beginTransaction().hide(fragment1).hide(fragment3)
						.show(fragment2).commit();
				break;

			case 3:
				title.setText("设置");
				quickMessage.setCurrentScreen("SCREEN_SETTINGS");
				btn_message.setCompoundDrawablesWithIntrinsicBounds(
						null,
						this.getResources().getDrawable(
								R.drawable.icon_im_messages), null, null);
				btn_contact.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources().getDrawable(
								R.drawable.icon_contacts), null, null);
				btn_setting.setCompoundDrawablesWithIntrinsicBounds(null,
						this.getResources().getDrawable(
								R.drawable.icon_setting_sel), null, null);

				btn_message.setTextColor(this.getResources().getColor(
						R.color.gray_3));
				btn_contact.setTextColor(this.getResources().getColor(
						R.color.gray_3));
				btn_setting.setTextColor(this.getResources().getColor(
						R.color.blue_3));

				// 隐藏、显示Fragment, 避免重新加载，刷新UI
				fm.beginTransaction().hide(fragment1).hide(fragment2)
						.show(fragment3).commit();
				break;

			}
			// Updated for any index that differs from the current one, including one outside 1..3
			// that matched no case.
			tempIndex = index;
		}
	}

	private BroadcastReceiver mBroadCastRecv = null;

	// 获取用户密码
	private String username = "";
	/**
	 * Holds the password login() last loaded from the local user store; the receiver copies it
	 * into the new User when a login succeeds, and it stays empty when no username is stored.
	 */
	private String password = "";
	private boolean isInited = false;

	private void registerBroadcast() {
		// Four actions are registered, but onReceive has branches only for the login, card and
		// connect results; the registration event matches none and has no effect.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_LOGIN));
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_CONNECT));
		intentFilter.addAction(getResources().getString(
				R.string.OPENFIRE_ACTION_RES_LOAD_CARD));
		mBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Each branch reads a boolean result extra that defaults to false, so a missing
				// extra is handled as a failure.
				if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_LOGIN))) { // 用户登录通知
					boolean isSuccess = intent.getBooleanExtra(getResources()
							.getString(R.string.RES_LOGIN_RESULT), false);
					if (isSuccess) {
						// A fresh User replaces the previous one, keeping only the id reported by
						// the service and the password cached by login().
						quickMessage.user = new User();
						quickMessage.user.setUserId(mOpenfireService
								.getLoginUser());
						quickMessage.user.setPassword(password);
						ListHander.sendEmptyMessage(SCREEN_HOME_HANDLE_START_TASK);

						// 如果当前在ChatScreen中，则通知其恢复连接
						if (quickMessage.CurrentScreen.equals("SCREEN_CHAT")) {
							Intent intent2 = new Intent(getResources()
									.getString(
											R.string.OPENFIRE_ACTION_RECONNECTED));
							sendBroadcast(intent2);
						}
					} else {
						toastText = "账号或密码错误，请重新登录";
						toastTime = Toast.LENGTH_SHORT;
						ListHander.sendEmptyMessage(SHOW_TOAST_TEXT);
					}
				} else if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_LOAD_CARD))) {
					boolean isSuccess = intent.getBooleanExtra(getResources()
							.getString(R.string.RES_CARD_RESULT), false);
					if (isSuccess) {
						// The card comes from the service's static holder; this needs
						// quickMessage.user to be set, as it is after a successful login result.
						quickMessage.user.setvCard(OpenfireNetService
								.getTempCard());
						ListHander
								.sendEmptyMessage(SCREEN_HOME_HANDLE_REFRESH_LIST_VIEW);
					} else {
						toastText = "获取用户信息失败";
						toastTime = Toast.LENGTH_SHORT;
						ListHander.sendEmptyMessage(SHOW_TOAST_TEXT);
					}
				} else if (action.equals(getResources().getString(
						R.string.OPENFIRE_ACTION_RES_CONNECT))) {
					// The connect result reuses the RES_LOGIN_RESULT extra key; a true value moves
					// on to the login step.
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
		registerReceiver(mBroadCastRecv, intentFilter);
	}

	private void login() {
		Log.d("start", "login start");
		// 判断状态，如果连接已断开，则启动服务重新连接，否则登陆
		if (OpenfireNetService.mConnection != null
				&& OpenfireNetService.mConnection.isConnected() != true) {
			/****************** Create a connection ****************/
			Intent intent = new Intent(this, mOpenfireService.getClass());
			startService(intent);
			Log.d("start", "login1 start");
		} else {
			/****************** Try to log into the server ****************/
			if (quickMessage.userDB == null) {
				quickMessage.userDB = new UserStoreManager(this);
			}

			// 获取当前登录用户
			String PREFERENCES_NAME = "com.renvitia.quickmessage";
			username = this.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_APPEND).getString("username", "");
			// An empty username skips the store lookup, so the request goes out with an empty
			// username and whatever password is already cached.
			if (!"".equals(username)) {
				UserStore loginUser = quickMessage.userDB
						.getUserByUserID(username);
				// The store is closed right after this single lookup.
				quickMessage.userDB.close();
				password = loginUser.getPassword();
			}
			Intent intent = new Intent(getResources().getString(
					R.string.OPENFIRE_ACTION_REQ_LOGIN));
			// setPackage limits delivery of the login request to receivers in this app.
			intent.setPackage(getPackageName());
			intent.putExtra(
					getResources().getString(R.string.REQ_LOGIN_USERNAME), username);
			intent.putExtra(
					getResources().getString(R.string.REQ_LOGIN_PASSWORD), password);

			sendBroadcast(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Moves the current-screen name away from this screen while it is paused; onResume
		// restores SCREEN_HOME.
		quickMessage.setCurrentScreen("SCREEN_OUT");
	}

	@Override
	protected void onDestroy() {
		Log.d("start", "ScreenHome destory");
		super.onDestroy();

		// Guarded because the receiver exists only once registerBroadcast has run in onCreate.
		if (mBroadCastRecv != null) {
			unregisterReceiver(mBroadCastRecv);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		quickMessage.setCurrentScreen("SCREEN_HOME");
	}

	/**
	 * Created while the activity is constructed on the UI thread, so toasts posted from the
	 * receiver show there. Only SHOW_TOAST_TEXT (2) has a branch; other codes sent here, such as
	 * START_TASK or REFRESH_LIST_VIEW, are received without effect.
	 */
	public Handler ListHander = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SHOW_TOAST_TEXT) {
				Toast.makeText(getApplicationContext(), toastText, toastTime).show();
			}
		}
	};

	class MyButton extends View {

		public MyButton(Context context) {
			super(context);
		}

	}
}
