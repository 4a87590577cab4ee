package com.renvitia.quickMessage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jivesoftware.smack.Roster;

/**
 * Keeps the roster of the signed-in account; started once the sign-in has passed.
 */
public class OpenfireRosterService extends Service {
	/**
	 * Null until this service is created. ScreenContacts checks for that.
	 */
	public static Roster roster;

	@Override
	public void onCreate() {
		super.onCreate();
		// Needs the connection service to have been created first, or mConnection is still null.
		roster = OpenfireNetService.mConnection.getRoster();
		Engine.getInstance().mRosterService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
