/*
 * Has FRIEND send a chat message while ME has no session, then signs ME in and checks that the
 * message arrives once as an offline message. It must land in the history service and in the
 * recent list with the subject as the friend's name and one unread message, and the server's
 * offline store must be empty afterwards.
 */
package com.renvitia.quickMessage.Services.Impl;

import static com.renvitia.quickMessage.ImHost.FRIEND;
import static com.renvitia.quickMessage.ImHost.ME;
import static org.junit.Assert.assertEquals;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.model.NgnHistorySMSEvent;


import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenfireTaskTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void offlineMessageIsInHistoryAndRecentListAfterSignIn() throws Exception {
		// The friend is connected before ME signs in, so the message can reach ME only as an
		// offline message.
		XMPPConnection friend = ImHost.friend();
		Message message = new Message(ME + "@im.example", Message.Type.chat);
		message.setSubject("小二");
		message.setBody("离线时发的");
		friend.sendPacket(message);
		ImHost.disconnect(friend);

		ImHost.startService();
		ImHost.signIn(ME, "123456");
		// Waits for presence so the offline fetch has run before the checks.
		ImHost.waitForPresence();
		// The offline message is the first and only event in the new history.
		NgnHistorySMSEvent event = (NgnHistorySMSEvent) Engine.getInstance().getHistoryService().getEvents().get(0);
		assertEquals(FRIEND, event.getRemoteParty());
		assertEquals("离线时发的", event.getContent());
		RecentRoster recent = quickMessage.rosterDB.getUserByUserID(new RecentRoster(quickMessage.user.getUserId(), FRIEND));
		// The message subject becomes the friend's display name in the recent row.
		assertEquals("小二", recent.getFriendsName());
		assertEquals(1, recent.getNewmsgnum());
		// fetched once: the server no longer keeps it
		assertEquals(0, new OfflineMessageManager(OpenfireNetService.mConnection).getMessageCount());
	}
}
