/*
 * Signs in as ME through the running service, registers the message listener a second time the way
 * the splash screen does for a signed-in user, then has FRIEND deliver two messages. The test then
 * checks the unread count and latest preview in the recent-contact store and the events in the
 * history service, so each message must be counted exactly once despite the repeated registration.
 */
package com.renvitia.quickMessage;

import static com.renvitia.quickMessage.ImHost.FRIEND;
import static com.renvitia.quickMessage.ImHost.ME;
import static org.junit.Assert.assertEquals;

import com.renvitia.quickMessage.model.RecentRoster;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenfireNetServiceTest {

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after each test, pass or fail, so every test class here ends on the same
		// ImHost.disconnect() teardown.
		ImHost.disconnect();
	}

	@Test
	public void incomingMessagesGoToHistoryAndRecentListWithUnreadCount() throws Exception {
		ImHost.startService();
		ImHost.signIn(ME, "123456");
		ImHost.waitForPresence();
		// listening again (as ScreenSplash does when already signed in) must not count twice
		ImHost.net.get().initMsgService();
		XMPPConnection friend = ImHost.friend();
		try {
			// Both messages go out in one call; the assertions below expect delivery order, with
			// the second one at history index 1.
			ImHost.deliver(friend, "在吗", "有个职位");
			RecentRoster recent = quickMessage.rosterDB.getUserByUserID(new RecentRoster(quickMessage.user.getUserId(), FRIEND));
			assertEquals(2, recent.getNewmsgnum());
			List<NgnHistoryEvent> events = Engine.getInstance().getHistoryService().getEvents();
			assertEquals(2, events.size());
			assertEquals(FRIEND, events.get(1).getRemoteParty());
			assertEquals("有个职位", ((NgnHistorySMSEvent) events.get(1)).getContent());
			// getUserList looks rows up by owner id, so this reads the signed-in user's recent
			// entries and expects the last message as the preview.
			assertEquals("有个职位", quickMessage.rosterDB.getUserList(recent.getUserId()).get(0).getRecentMessage());
		} finally {
			ImHost.disconnect(friend);
		}
	}
}
