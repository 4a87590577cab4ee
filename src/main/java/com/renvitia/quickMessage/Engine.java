package com.renvitia.quickMessage;

import android.app.Activity;

import com.renvitia.quickMessage.Services.Impl.HistoryService;

/**
 * Holds the module's services. The two Android services register themselves here when they are
 * created; the engine counts as started once the connection service is running.
 */
public class Engine {
	private static Engine sInstance;

	/**
	 * These are package-private so each service can set itself in its onCreate. They stay null
	 * until that runs.
	 */
	OpenfireNetService mOpenfireService;
	OpenfireRosterService mRosterService;
	/**
	 * Created with the engine, but nothing reaches a file until setUserid and start have run.
	 */
	private final HistoryService mHistoryService = new HistoryService();
	private Activity mMainActivity;
	private boolean mStarted;

	/**
	 * Synchronized so that concurrent first calls still create a single engine.
	 */
	public static synchronized Engine getInstance() {
		if (sInstance == null) {
			sInstance = new Engine();
		}
		return sInstance;
	}

	public boolean start() {
		// Only checks that the connection service exists, not that it is connected.
		mStarted = mOpenfireService != null;
		return mStarted;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public OpenfireNetService getOpenfireService() {
		return mOpenfireService;
	}

	public OpenfireRosterService getmRosterService() {
		return mRosterService;
	}

	public HistoryService getHistoryService() {
		return mHistoryService;
	}

	public Activity getMainActivity() {
		return mMainActivity;
	}
}
