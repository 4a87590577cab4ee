package com.renvitia.quickjob.activity.enterprise.main;

import java.util.List;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.activity.SNBaseActivity;
import com.renvitia.quickjob.net.api.enterprise.UserAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;

/**
 * 企业登录: the app's start, and where EnterpriseCenter sends a user without a valid sign-in.
 * On sign-in the user is stored with its 32-character pwd (which EnterpriseCenter checks) and
 * EnterpriseCenter opens.
 */
public class EnterpriseLogin extends SNBaseActivity {

	private EditText usernameET, passwordET;
	/**
	 * Created on the main thread, so the answer is handled there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_login);
		usernameET = (EditText) findViewById(R.id.login_username);
		passwordET = (EditText) findViewById(R.id.login_password);
	}

	/** The login button (android:onClick); an empty field is refused before any request. */
	public void login(View v) {
		String username = usernameET.getText().toString().trim();
		// Not trimmed, so spaces in a password are sent as typed.
		String password = passwordET.getText().toString();
		if (username.length() == 0) {
			showToast(R.string.job_login_username_empty);
		} else if (password.length() == 0) {
			showToast(R.string.job_login_password_empty);
		} else {
			loadingDialog.show();
			new UserAPI(handler, this).login(username, password);
		}
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
		super.onCompleteData(listData, base, whichAPI);
		if (whichAPI == 213) {
			closeLoadingDialog();
			if ("213010".equals(base.getResponseCode())) {
				// The client id comes on the envelope, not on the user, as after an account switch.
				UserInfo userInfo = (UserInfo) listData.get(0);
				userInfo.setClientId(base.getClientId());
				// isSwitch is false, so CURRENT_KX_POSITION is left as it is.
				application.setEnterUserInfo(userInfo, false);
				goActivity(EnterpriseCenter.class);
				// Finished so that back from EnterpriseCenter does not return to the login.
				finish();
			} else {
				// A failed sign-in stays on this screen and shows the server's message.
				showToast(base.getResponseMsg());
			}
		}
	}
}
