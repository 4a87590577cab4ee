package com.renvitia.quickjob.utils;

import android.util.Log;

/**
 * The app's logging, switched off with debug = false.
 */
public class MyLog {

	/**
	 * Public and mutable: setting it false silences both ii and ee.
	 */
	public static boolean debug = true;
	private static final String TAG = "quickjob";

	public static void ii(String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}

	public static void ee(String msg) {
		if (debug) {
			Log.e(TAG, msg);
		}
	}
}
