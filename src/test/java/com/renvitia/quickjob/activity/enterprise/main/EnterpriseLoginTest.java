/*
 * Robolectric tests of the enterprise login screen: each test types a username and password into a
 * freshly created activity and clicks the login button. For a real request it then runs the main
 * looper until the loading dialog has closed. It checks the outcome: the screen that was started,
 * whether the login screen finishes, the toast text and the user info kept by QuickJobApplication.
 */
package com.renvitia.quickjob.activity.enterprise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseLoginTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	private EnterpriseLogin login;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// signIn looks them up; every test gets its own instance.
		login = Robolectric.buildActivity(EnterpriseLogin.class).setup().get();
	}

	private void signIn(String username, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// performClick runs the button's listener at once on the main thread, so any validation
		// toast is already shown when this returns.
		login.findViewById(R.id.login_btn).performClick();
	}

	/** Runs the main looper until the answer has been handled (the dialog closed), at most 10 s. */
	private void awaitAnswer() throws Exception {
		// Relies on the click having shown a dialog: the lambda calls isShowing() on
		// getLatestDialog() without a null check.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void seedUserReachesEnterpriseCenter() throws Exception {
		signIn("qiye01", "123456");
		awaitAnswer();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(EnterpriseCenter.class.getName(), started.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The kept password is this fixed 32-character hex value, not the typed text "123456".
		assertEquals("e10adc3949ba59abbe56e057f20f883e", QuickJobApplication.getInstance().getEnterUserInfo().getPwd());
		assertTrue(QuickJobApplication.getInstance().getEnterUserInfo().getClientId() != null);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		signIn("qiye01", "654321");
		awaitAnswer();
		// The toast text is the server's message for a failed login; no user info is kept and no
		// screen is started.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(QuickJobApplication.getInstance().getEnterUserInfo());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyCall() {
		// A username of a single space is refused like an empty one, and an empty password is
		// refused the same way, both before any request is made.
		signIn(" ", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		signIn("qiye01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The loading dialog, shown just before a request, never came up.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
