package com.renvitia.quickjob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.renvitia.quickjob.net.api.enterprise.UserAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the tests: signing in the seed user on the back-end stand-in, and bounded waits. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Signs in qiye01 with the login call, as EnterpriseLogin does, and keeps the user with its clientId. */
	public static UserInfo signIn() throws Exception {
		final UserInfo[] user = new UserInfo[1];
		new UserAPI(new Handler(Looper.getMainLooper()), new SNRequestDataListener() {
			@Override
			public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
				UserInfo signedIn = (UserInfo) listData.get(0);
				signedIn.setClientId(base.getClientId());
				user[0] = signedIn;
			}

			@Override
			public void onError(Exception e, int whichAPI) {
			}
		}).login("qiye01", "123456");
		await(() -> user[0] != null);
		QuickJobApplication.getInstance().setEnterUserInfo(user[0], false);
		return user[0];
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
