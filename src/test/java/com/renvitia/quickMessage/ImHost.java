package com.renvitia.quickMessage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvitia.quickMessage.Screens.ScreenSplash;

import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Plays the host's part for the IM tests: creates the services the app starts, signs in. */
public class ImHost {
	public static final String USER = "cqiye01_1001";
	public static final String PWD = "e10adc3949ba59abbe56e057f20f883e";
	public static ServiceController<OpenfireNetService> net;

	/** The connection service, created as the host does before the IM screens run. */
	public static void startService() {
		quickMessage.userDB = null;
		quickMessage.rosterDB = null;
		OpenfireRosterService.roster = null;
		net = Robolectric.buildService(OpenfireNetService.class).create();
	}

	/** Runs the main looper until cond holds (10 s at most), creating each service started meanwhile. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (started != null && started.getComponent().getClassName().equals(OpenfireNetService.class.getName())) {
				net.startCommand(0, 1);
			} else if (started != null) {
				Robolectric.buildService(OpenfireRosterService.class, started).create();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts ScreenSplash with the given account; returns the next screen it opened, or null. */
	public static Intent signIn(String user, String pwd) {
		final ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class,
				new Intent().putExtra("userId", user).putExtra("userPwd", pwd)).setup().get();
		waitFor(splash::isFinishing);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Smack 3.2.1's disconnect can hang, so it gets 3 seconds. */
	public static void disconnect() throws InterruptedException {
		final XMPPConnection connection = OpenfireNetService.mConnection;
		if (connection != null) {
			Thread thread = new Thread(connection::disconnect);
			thread.setDaemon(true);
			thread.start();
			thread.join(3000);
		}
		OpenfireNetService.HostIP = null;
	}
}
