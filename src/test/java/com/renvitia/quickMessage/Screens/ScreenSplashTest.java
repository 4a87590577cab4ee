/*
 * Covers the sign-in flow started from the splash screen. A successful sign-in must return the
 * home intent with a qualified chat partner and store the user, its card, the roster, the
 * preferred user name and the password. A wrong password and an unreachable server must each end
 * with a toast and no home intent.
 */
package com.renvitia.quickMessage.Screens;

import static com.renvitia.quickMessage.ImHost.PWD;
import static com.renvitia.quickMessage.ImHost.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.quickMessage;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenSplashTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void signsInStoresTheUserAndOpensHome() {
		ImHost.startService();
		// Extras as the splash screen receives them; the chat partner is given without a domain.
		Intent home = ImHost.signIn(new Intent().putExtra("userId", USER).putExtra("userPwd", PWD)
				.putExtra("chattoUserId", "kefu01"));
		assertEquals(ScreenHome.class.getName(), home.getComponent().getClassName());
		// the chat partner is on the domain the client signs in to, as incoming messages are
		assertEquals("kefu01@im.example", home.getStringExtra("chattoUserId"));
		assertEquals(USER + "@im.example", quickMessage.user.getUserId());
		// The user's card must be the very object held as the temporary card, not a copy.
		assertSame(OpenfireNetService.getTempCard(), quickMessage.user.getvCard());
		assertNotNull(OpenfireRosterService.roster);
		assertEquals(USER, RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.renvitia.quickmessage", 0).getString("username", null));
		// The user row may appear only after sign-in returns, so it is polled before the password
		// is compared.
		ImHost.waitFor(() -> quickMessage.userDB.getUserByUserID(USER) != null);
		assertEquals(PWD, quickMessage.userDB.getUserByUserID(USER).getPassword());
	}

	@Test
	public void wrongPasswordEndsWithToast() {
		ImHost.startService();
		// signIn returns null when no home screen is opened.
		assertNull(ImHost.signIn(USER, "wrong"));
		assertEquals("账号或密码错误，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(OpenfireNetService.mConnection.isAuthenticated());
	}

	@Test
	public void silentServerEndsWithToast() throws Exception {
		// Binds a free port and closes it, so nothing listens there; HostIP must be set before the
		// service starts to take effect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		OpenfireNetService.HostIP = "127.0.0.1:" + closed.getLocalPort();
		ImHost.startService();
		assertNull(ImHost.signIn(USER, PWD));
		assertEquals("无法连接服务器，请检查网络！", ShadowToast.getTextOfLatestToast());
	}
}
