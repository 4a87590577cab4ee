/*
 * Base of the chat activities. It gives them the connection service and shortcuts for starting
 * screens and closing with a slide animation.
 */
package com.renvitia.quickMessage.Screens;

import android.app.Activity;
import android.content.Intent;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;

import java.util.Map;

public class BaseScreen extends Activity {

	/**
	 * This is read from the engine when the screen object is built, so it stays null if the
	 * service has not been created by then.
	 */
	protected OpenfireNetService mOpenfireService = Engine.getInstance().getOpenfireService();

	public void goActivity(Class<?> cls) {
		// With null params no extras are added.
		goActivity(null, cls);
	}

	/** Each map entry goes in as a String extra. */
	public void goActivity(Map<String, String> params, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				intent.putExtra(param.getKey(), param.getValue());
			}
		}
		startActivity(intent);
	}

	public void finishAnim() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
