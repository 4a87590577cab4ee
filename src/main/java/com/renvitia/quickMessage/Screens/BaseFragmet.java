/*
 * Base fragment whose constructor copies the Engine singleton's network and roster services into
 * static fields that all subclasses share, and which exposes the Engine through getEngine(); the
 * refresh flags are static too, so every fragment sees the same values.
 */
package com.renvitia.quickMessage.Screens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.OpenfireRosterService;

public class BaseFragmet extends Fragment {

	protected boolean debug = true;
	protected ProgressDialog mProgressDialog;
	protected String tag = getClass().getSimpleName();
	public static boolean needRefreshList = false;
	public static boolean isRefreshing = false;
	
	public static OpenfireNetService mOpenfireService = null;
	public static OpenfireRosterService mRosterService = null;
	
	/**
	 * Each new instance overwrites the shared static fields, so they hold whatever the Engine
	 * returned at the latest construction.
	 */
	public BaseFragmet() {
		mOpenfireService = Engine.getInstance().getOpenfireService();
		mRosterService = Engine.getInstance().getmRosterService();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	protected Engine getEngine() {
		return Engine.getInstance();
	}
}
