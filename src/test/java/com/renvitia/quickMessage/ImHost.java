package com.renvitia.quickMessage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvitia.quickMessage.Screens.ScreenSplash;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Plays the host's part for the IM tests: creates the services the app starts, signs in. */
public class ImHost {
	public static final String USER = "cqiye01_1001";
	public static final String PWD = "e10adc3949ba59abbe56e057f20f883e";
	/** Two users only the messaging tests sign in with (password 123456): the app's user and its friend. */
	public static final String ME = "imtest03";
	public static final String FRIEND = "imtest02@im.example";
	public static ServiceController<OpenfireNetService> net;
	private static AtomicBoolean available;

	/** The connection service, created as the host does before the IM screens run. */
	public static void startService() {
		// Cleared so state left in these statics by an earlier test does not carry over.
		quickMessage.userDB = null;
		quickMessage.rosterDB = null;
		OpenfireRosterService.roster = null;
		// Only created here. waitFor sends startCommand when the app starts it.
		net = Robolectric.buildService(OpenfireNetService.class).create();
		available = new AtomicBoolean();
		// Watches outgoing packets: the available presence marks the end of sign-in. The filter
		// passes only Presence, so the cast holds.
		OpenfireNetService.mConnection.addPacketSendingListener(p -> {
			if (((Presence) p).getType() == Presence.Type.available) {
				available.set(true);
			}
		}, new PacketTypeFilter(Presence.class));
	}

	/** Runs the main looper until cond holds (10 s at most), creating each service started meanwhile. */
	public static void waitFor(BooleanSupplier cond) {
		// A deadline 10 s ahead; passing it fails the test through assertTrue.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs everything posted to the main thread so far, including posts from worker
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// The net service already exists, so it gets a start command instead of a second
			// instance. Any other started service is taken to be OpenfireRosterService.
			if (started != null && started.getComponent().getClassName().equals(OpenfireNetService.class.getName())) {
				net.startCommand(0, 1);
			} else if (started != null) {
				Robolectric.buildService(OpenfireRosterService.class, started).create();
			}
			try {
				// Gives background threads time to progress between looper passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts ScreenSplash with the given account; returns the next screen it opened, or null. */
	public static Intent signIn(String user, String pwd) {
		return signIn(new Intent().putExtra("userId", user).putExtra("userPwd", pwd));
	}

	/** Starts ScreenSplash with the given extras; returns the next screen it opened, or null. */
	public static Intent signIn(Intent extras) {
		// setup() runs create, start and resume.
		final ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class, extras).setup().get();
		waitFor(splash::isFinishing);
		// Null if the splash opened no other activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits till the service has sent the presence that ends its sign-in (its message listener is then on). */
	public static void waitForPresence() {
		waitFor(available::get);
	}

	/** The second user (FRIEND) on a plain connection of its own. */
	public static XMPPConnection friend() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "im.example");
		// A plain connection with TLS off.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		// The resource "test" keeps this session apart from ME's "quickMessage" session.
		connection.login("imtest02", "123456", "test");
		return connection;
	}

	/**
	 * Sends the bodies as chat messages from friend to ME's session and waits till the app has handled
	 * them: Smack calls listeners on one thread in order, so a plain message sent after them marks the end.
	 */
	public static void deliver(XMPPConnection friend, String... bodies) {
		Message[] messages = new Message[bodies.length];
		for (int i = 0; i < bodies.length; i++) {
			// Addressed to the full JID with the "quickMessage" resource, so only ME's app session
			// gets them.
			messages[i] = new Message(ME + "@im.example/quickMessage", Message.Type.chat);
			messages[i].setBody(bodies[i]);
		}
		deliver(friend, messages);
	}

	/** Sends the messages (addressed to ME's session) from friend, as deliver does with bodies. */
	public static void deliver(XMPPConnection friend, Message... messages) {
		AtomicBoolean handled = new AtomicBoolean();
		PacketListener marker = p -> handled.set(true);
		// Watches only normal-type messages, so the chat messages sent first do not trip it.
		OpenfireNetService.mConnection.addPacketListener(marker, new MessageTypeFilter(Message.Type.normal));
		for (Message message : messages) {
			friend.sendPacket(message);
		}
		// Sent last. Listeners run in order on one thread, so when it arrives the earlier messages
		// are handled.
		friend.sendPacket(new Message(ME + "@im.example/quickMessage", Message.Type.normal));
		waitFor(handled::get);
		// Removed so a later deliver starts with a fresh marker.
		OpenfireNetService.mConnection.removePacketListener(marker);
		// Runs the UI work that the handled messages posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Smack 3.2.1's disconnect can hang, so it gets 3 seconds. */
	public static void disconnect() throws InterruptedException {
		// the sign-in's offline-message thread works on the static connection: let it end first
		for (int i = 0; i < 1000 && OpenfireNetService.mConnection != null
				&& OpenfireNetService.mConnection.isAuthenticated() && !available.get(); i++) {
			Thread.sleep(10);
		}
		// The wait above ends after 1000 × 10 ms = 10 s at most, or at once when there is no
		// signed-in connection.
		disconnect(OpenfireNetService.mConnection);
		// Reset together with the connection, so no host carries into the next test.
		OpenfireNetService.HostIP = null;
	}

	public static void disconnect(final XMPPConnection connection) throws InterruptedException {
		if (connection != null) {
			Thread thread = new Thread(connection::disconnect);
			// A daemon thread, so a hung disconnect does not keep the JVM alive.
			thread.setDaemon(true);
			thread.start();
			// After 3 s the test goes on, even if disconnect is still running.
			thread.join(3000);
		}
	}
}
