package com.renvitia.quickjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.net.api.enterprise.UserAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Shared by the tests: the back-end stand-in around each test, signing in the seed user, bounded
 * waits, and reading and tapping views.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** A rule: each test runs against a fresh back-end stand-in that the API points at. */
	public static TestRule backend() {
		return backend(false);
	}

	/** The same, with qiye01 signed in before the test. */
	public static TestRule signedIn() {
		return backend(true);
	}

	/**
	 * signIn tells whether qiye01 is signed in before each test.
	 */
	private static TestRule backend(final boolean signIn) {
		return new ExternalResource() {
			private BackendServer server;

			@Override
			protected void before() throws Throwable {
				server = BackendServer.start(0);
				// The root is static, so each test points it at its own server and no request
				// reaches an earlier one.
				QuickJobBaseAPI.API_SERVER_ROOT = server.root();
				if (signIn) {
					signIn("qiye01");
				}
			}

			@Override
			protected void after() {
				// ExternalResource runs this even when the test fails, so no server outlives its
				// test.
				server.stop();
			}
		};
	}

	/** Signs in a seed user (password 123456) with the login call, as EnterpriseLogin does, and keeps the user with its clientId. */
	public static UserInfo signIn(String username) throws Exception {
		final UserInfo[] user = new UserInfo[1];
		new UserAPI(new Handler(Looper.getMainLooper()), new SNRequestDataListener() {
			@Override
			public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
				// The first item of the answer is the user; the clientId comes with the base of
				// the answer, not with the user.
				UserInfo signedIn = (UserInfo) listData.get(0);
				signedIn.setClientId(base.getClientId());
				user[0] = signedIn;
			}

			// Errors are dropped, so a failed login ends only when the 10 s wait runs out.
			@Override
			public void onError(Exception e, int whichAPI) {
			}
		}).login(username, "123456");
		await(() -> user[0] != null);
		QuickJobApplication.getInstance().setEnterUserInfo(user[0], false);
		return user[0];
	}

	/** Points the API at a port of this machine where nothing listens, so each request fails. */
	public static void offline() {
		// The next backend rule's before() points the API back at a server.
		QuickJobBaseAPI.API_SERVER_ROOT = "http://127.0.0.1:1/";
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms give the 10 s bound; running out does not fail here, so the caller's
		// assertions report it.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last idle runs whatever the final round posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the view with that id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the view with that id on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the view with that id in a row of the list, as its adapter makes the row. */
	public static String text(ListView list, int row, int id) {
		// A new row on each call (convertView is null), so no state from a reused row leaks in.
		return text(list.getAdapter().getView(row, null, list), id);
	}

	/** Taps the link of an interview record row, then the entry of the menu it opens, and waits out the loading dialog. */
	public static void pick(View row, int link, int item) throws Exception {
		row.findViewById(link).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
		// The tap must have shown a dialog; with none, getLatestDialog gives null.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps a tab of the SwitchBtnFragment shown in the container (the support library wraps its view). */
	public static void clickTab(View container, int index) {
		ViewGroup tabs = (ViewGroup) container;
		// Steps down through wrappers with a single child until the level holding the tabs; a bar
		// with only one tab would be stepped into as well.
		while (tabs.getChildCount() == 1) {
			tabs = (ViewGroup) tabs.getChildAt(0);
		}
		tabs.getChildAt(index).performClick();
	}
}
