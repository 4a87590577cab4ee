/*
 * Process-wide static state with no synchronization. ScreenChat sets the current screen and chat
 * user on resume and resets them on pause, and it sends s_MyUserID as each message's subject.
 */
package com.renvitia.quickMessage;

import com.renvitia.quickMessage.Utils.RosterStoreManager;
import com.renvitia.quickMessage.Utils.UserStoreManager;
import com.renvitia.quickMessage.model.User;

import java.io.File;

/**
 * 全局变量: the signed-in user, the local stores and the screen state.
 */
public class quickMessage {
	public static User user;
	public static UserStoreManager userDB;
	public static RosterStoreManager rosterDB;
	public static String s_MyUserID;
	public static String CurrentScreen;

	private static String currentChatUser;
	private static File filepath;
	private static boolean needGoActivity;
	private static boolean openVideoInterview;

	public static void setCurrentScreen(String screen) {
		CurrentScreen = screen;
	}

	public static String getCurrentScreen() {
		return CurrentScreen;
	}

	public static void setCurrentChatUser(String chatUser) {
		currentChatUser = chatUser;
	}

	public static String getCurrentChatUser() {
		return currentChatUser;
	}

	public static void setFilepath(File path) {
		// The cache path is repointed with a trailing slash, so "/data/files" becomes
		// "/data/files/".
		filepath = path;
		Config.QUICKMESSAGE_CACHE_PATH = path.getAbsolutePath() + "/";
	}

	public static File getFilepath() {
		return filepath;
	}

	public static void setNeedGoActivity(boolean need) {
		needGoActivity = need;
	}

	public static void setOpenVideoInterview(boolean open) {
		openVideoInterview = open;
	}
}
