package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.AccountUser;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Enterprise user calls: sign-in and accounts. */
public class UserAPI extends QuickJobBaseAPI {

	public UserAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** Sign-in; 213, the user with its pwd, clientId in the envelope. */
	public void login(String username, String password) {
		// The envelope of the answer carries the session clientId, read through Base.getClientId.
		request("login", UserInfo.class, 213, username, password);
	}

	/** Accounts the user holds (null: the signed-in user); 2403. */
	public void findAccountByUser(String userId) {
		request("findAccountByUser", AccountUser.class, 2403, userId);
	}

	/** Switches to another account of the user; 2401. */
	public void switchingAccount(String accountId) {
		// Answers with UserInfo, the same model as login, so its result can be handled the same
		// way.
		request("switchingAccount", UserInfo.class, 2401, accountId);
	}
}
