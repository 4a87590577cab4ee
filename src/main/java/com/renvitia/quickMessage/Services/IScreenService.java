/*
 * Declares the navigation contract a screen service adds to the base service: showing an activity
 * class or a screen id with an optional title and flag, bringing screens to front, going back,
 * destroying a screen by id, running work on the UI thread and setting progress text.
 */
package com.renvitia.quickMessage.Services;

import android.app.Activity;

import com.obveLin.ngn.services.INgnBaseService;

public interface IScreenService extends INgnBaseService {

	
	public boolean bringToFront(String[]... args);
	public boolean bringToFront(int action, String[]... args);
	public boolean show(Class<? extends Activity> activity);
	public boolean show(Class<? extends Activity> activity, String Id);
	public boolean show(Class<? extends Activity> activity, String Id, String titleBarTitle);
	public boolean show(Class<? extends Activity> activity, String Id, String titleBarTitle, boolean isFullscreen);
	public boolean show(String id);
	public boolean show(String id,String title);
	public boolean back();
	public boolean destroy(String id);
	public void runOnUiThread(Runnable r);
	public void setProgressInfoText(String textInfo);
	
}
