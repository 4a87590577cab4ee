/*
 * Drives the chat screen end to end against a live sign-in. History events are seeded before the
 * activity is built, and the test checks that the screen shows only the current friend's events.
 * It then checks that a picture row opens ImageBrowser, that typed text reaches the friend's
 * connection, and that replies and pictures from the friend appear at once without raising the
 * unread count. Finally it covers the reconnect broadcast refreshing the list and the return
 * button clearing the current-screen state.
 */
package com.renvitia.quickMessage.Screens;

import static com.renvitia.quickMessage.ImHost.FRIEND;
import static com.renvitia.quickMessage.ImHost.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.model.NgnHistoryEvent.StatusType;
import com.obveLin.ngn.model.NgnHistorySMSEvent;


import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenChatTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void showsHistorySendsAndReceives() throws Exception {
		ImHost.startService();
		ImHost.signIn(ME, "123456");
		ImHost.waitForPresence();
		// Three seeded events, one from another party; the list is expected to show only the two
		// from FRIEND.
		ScreenChat.addHistory(event(FRIEND, "早上好"));
		ScreenChat.addHistory(event(FRIEND, "图片消息|a.jpg|/tmp/a.jpg"));
		ScreenChat.addHistory(event("kefu01@im.example", "别人的"));
		XMPPConnection friend = ImHost.friend();
		try {
			// The collector must exist before the send button is clicked, or the outgoing packet
			// could arrive before anything listens for it.
			PacketCollector received = friend.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
			ActivityController<ScreenChat> controller = Robolectric.buildActivity(ScreenChat.class,
					new Intent().putExtra("friendId", FRIEND).putExtra("friendName", "小二")).setup();
			ScreenChat chat = controller.get();
			assertEquals("SCREEN_CHAT", quickMessage.CurrentScreen);
			assertEquals(FRIEND, quickMessage.getCurrentChatUser());
			assertEquals("小二", ((TextView) chat.findViewById(R.id.include_text_title)).getText().toString());
			ListView list = chat.findViewById(R.id.chat_list);
			// Two rows: the two FRIEND events, with the third party's event filtered out.
			assertEquals(2, list.getCount());
			assertEquals("小二: 早上好", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

			// Row 1 is the pipe-separated picture entry; clicking it must open ImageBrowser with
			// the entry's last field, /tmp/a.jpg, as ImageUrl.
			list.performItemClick(null, 1, 1);
			Intent image = shadowOf(chat).getNextStartedActivity();
			assertEquals(ImageBrowser.class.getName(), image.getComponent().getClassName());
			assertEquals("/tmp/a.jpg", image.getStringExtra("ImageUrl"));

			((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
			chat.findViewById(R.id.chat_send).performClick();
			// nextResult blocks for up to 5000 ms waiting for the chat message on the friend's
			// connection.
			assertEquals("你好", ((Message) received.nextResult(5000)).getBody());
			// The sent message becomes row 2, after the two history rows, with the sender shown as
			// "我".
			assertEquals("我: 你好", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

			// the friend's answer shows at once, with no unread count while chatting
			ImHost.deliver(friend, "收到");
			// Four rows: two history rows, the sent message and the friend's reply.
			assertEquals(4, list.getCount());
			assertEquals(0, quickMessage.rosterDB.getUserByUserID(
					new RecentRoster(quickMessage.user.getUserId(), FRIEND)).getNewmsgnum());
			// a picture that comes in now is saved and opens as one
			Message picture = new Message(ME + "@im.example/quickMessage", Message.Type.chat);
			// The subject carries the sender name and an image marker separated by "|", and the
			// body is the Base64 of the picture bytes.
			picture.setSubject("小二|image");
			picture.setBody(Base64.encodeBytes(new byte[] {1, 2, 3}));
			ImHost.deliver(friend, picture);
			// The picture is the fifth row, position 4.
			list.performItemClick(null, 4, 4);
			image = shadowOf(chat).getNextStartedActivity();
			assertEquals(ImageBrowser.class.getName(), image.getComponent().getClassName());
			// Three bytes were encoded, so the saved file must hold exactly the 3 decoded bytes.
			assertEquals(3, new File(image.getStringExtra("ImageUrl")).length());

			// after a reconnect the window shows what came in meanwhile
			Engine.getInstance().getHistoryService().addEvent(event(FRIEND, "重连时到的"));
			// setPackage makes the broadcast explicit to this app; the main looper is then idled
			// so the registered receiver actually runs.
			chat.sendBroadcast(new Intent(chat.getString(R.string.OPENFIRE_ACTION_RECONNECTED)).setPackage(chat.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
			// Six rows: the five rows so far plus the one added during the simulated reconnect.
			assertEquals(6, list.getCount());

			chat.findViewById(R.id.include_btn_return).performClick();
			assertTrue(chat.isFinishing());
			// Finishing alone does not reset the state; the pause is what moves CurrentScreen to
			// SCREEN_OUT and empties the current chat user.
			controller.pause();
			assertEquals("SCREEN_OUT", quickMessage.CurrentScreen);
			assertEquals("", quickMessage.getCurrentChatUser());
		} finally {
			ImHost.disconnect(friend);
		}
	}

	/**
	 * Builds an incoming SMS history event from the given party with the given text.
	 */
	private static NgnHistorySMSEvent event(String from, String content) {
		NgnHistorySMSEvent event = new NgnHistorySMSEvent(from, StatusType.Incoming);
		event.setContent(content);
		return event;
	}
}
