package com.renvitia.quickjob.activity;

import java.util.Map;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the plain screens: everything SNBaseFragmentActivity gives (their users host no
 * fragments, but a FragmentActivity is an Activity), plus toasts of string resources, form
 * helpers and the back key closing the screen.
 */
public class SNBaseActivity extends SNBaseFragmentActivity {

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as showToast(String).
	 */
	protected void T(String text) {
		showToast(text);
	}

	protected void clearView(TextView view) {
		view.setText("");
	}

	/**
	 * Goes through the fields in order; at the first empty one it shows its message (the key, a
	 * string resource) and returns false. True when every field is filled.
	 */
	protected boolean checkIsEmpty(Map<Integer, TextView> fields) {
		// Fields are checked in the map's iteration order, so which message shows first depends on
		// the map type.
		for (Map.Entry<Integer, TextView> entry : fields.entrySet()) {
			if (entry.getValue().getText().toString().trim().length() == 0) {
				showToast(entry.getKey());
				return false;
			}
		}
		return true;
	}

	/** The back key; closes the screen. */
	public void onBackKey() {
		finishAnim();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed here, so the default back handling (finish without the animation)
		// never runs. Subclasses change it through onBackKey.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
