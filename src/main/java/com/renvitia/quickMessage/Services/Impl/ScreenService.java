/*
 * Implements the screen service over the base service. start and stop only log and return true,
 * and several shorter show and bringToFront overloads delegate to fuller ones with a null title,
 * level 1 or true for the last flag. back pops a four-slot history of string triples indexed by
 * SCREEN_ID, SCREEN_TITLE and SCREEN_TYPE and restores the shared fullscreen flag, and
 * runOnUiThread forwards work to the engine's main activity.
 */
package com.renvitia.quickMessage.Services.Impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.Services.IScreenService;
import com.obveLin.ngn.services.impl.NgnBaseService;

public class ScreenService extends NgnBaseService implements IScreenService 
{
		
	private static final String TAG = ScreenService.class.getCanonicalName();
	/**
	 * Indexes into each history triple; the type slot holds "true" or "false" as text for the
	 * fullscreen state.
	 */
	public static final int SCREEN_ID = 0;
	public static final int SCREEN_TITLE = 1;
	public static final int SCREEN_TYPE = 2;
	/**
	 * Static, so the fullscreen state is shared by every instance.
	 */
	public static boolean m_isFullScreen = false;
	private final String[][] mLastScreens;
	/**
	 * -1 means no history, and back then does nothing.
	 */
	private int mLastScreensIndex = -1;

	
    public ScreenService()
    {
    	this.mLastScreens = new String[4][];
    	for (int i = 0; i < mLastScreens.length; i++){
    		this.mLastScreens[i] = new String[3];
    		// Seeding "false" keeps every type slot non-null so back can call equals on any slot.
    		this.mLastScreens[i][SCREEN_TYPE] = "false";
    	}
    }
    
    public boolean start() 
    {
        Log.d(TAG, "starting...");
        
        return true;
    }

    
    public boolean stop() 
    {
        Log.d(TAG, "stopping...");
        
        return true;
    }

    
    public boolean bringToFront(String[]... args) 
    {
    	return this.bringToFront(1, args);
    }

    
    @SuppressWarnings("unchecked")
    public boolean bringToFront(int level, String[]... args) 
    {
		
    	return false;
    }

    
    public boolean show(String id) 
    {
    	return this.show(id, null);
    }

    
    public boolean show(String id, String titleBarTitle) 
    {
        return false;
    }

    
    public boolean show(Class<? extends Activity> activity, String id) 
    {
		return show(activity, id, null);
    }

    
    public boolean show(Class<? extends Activity> activity, String id, String titleBarTitle) 
    {
		return show(activity, id, titleBarTitle, true);
	}

    
    public boolean show(Class<? extends Activity> activity, String id, String titleBarTitle, boolean addToHistory) 
    {
    	return false; 
    }
    
    public boolean show(Class<? extends Activity> activity) 
    {	
		return false;
    }

    public boolean destroy(String id) 
    {
    	return false;
    }

    public boolean back() 
    {
    	if (mLastScreensIndex >= 0){
    		boolean wasFullscreen = false;
    		if (mLastScreensIndex == 0){
    			wasFullscreen = mLastScreens[mLastScreens.length - 1][SCREEN_TYPE].equals("true") ? true : false;
    			String currentTitle = mLastScreens[mLastScreens.length - 1][SCREEN_TITLE];
    			String currentId = mLastScreens[mLastScreens.length - 1][SCREEN_ID];
    		}
    		
    		// The previous screen sits one below the index; its slot is then replaced by a fresh
    		// triple typed "false" and the index drops by one.
    		String id = mLastScreens[mLastScreensIndex - 1][SCREEN_ID];
    		String titleBarTitle = mLastScreens[mLastScreensIndex - 1][SCREEN_TITLE];
    		wasFullscreen = mLastScreens[mLastScreensIndex - 1][SCREEN_TYPE].equals("true") ? true : false;
    		
    		mLastScreens[mLastScreensIndex - 1] = new String[3];
    		mLastScreens[mLastScreensIndex - 1][SCREEN_TYPE] = "false";
    		mLastScreensIndex--;
    		
    		// Only a stored "true" sets the fullscreen flag; anything else clears it.
    		if (!wasFullscreen)
    			m_isFullScreen = false;
    		else
    			m_isFullScreen = true;
    		// A slot with no id is popped without reopening a screen.
    		if (id != null)
    			this.show(id, titleBarTitle);
    	}
    	
    	// Returns true even when there was nothing to go back to.
    	return true;
    }
    
    public class backClickListener implements View.OnClickListener
    {
		public void onClick(View arg0) {
		}     	
    }
    
    public void runOnUiThread(Runnable r)
	{
		// Without a main activity the runnable is dropped and only an error is logged.
		if(Engine.getInstance().getMainActivity() != null){
			Engine.getInstance().getMainActivity().runOnUiThread(r);
		}
		else{
			Log.e(this.getClass().getCanonicalName(), "No Main activity");
		}
	}
    public void setProgressInfoText(String textInfo)
    {
    	
    }
}
