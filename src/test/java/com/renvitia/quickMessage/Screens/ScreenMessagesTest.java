/*
 * Seeds the recent-contact store directly and checks how the messages tab renders it. Rows are
 * limited to the signed-in owner, pictures and long texts get preview text, and the unread badge
 * and avatar tag follow the row even when the adapter reuses a view. The first test also covers
 * delete by long-press with confirmation, and that opening a conversation clears its unread count.
 * The second test sets the static user, store and screen state by hand and checks that
 * ScreenMessages.addMessage skips the unread count only for the friend being chatted with on the
 * chat screen.
 */
package com.renvitia.quickMessage.Screens;

import static com.renvitia.quickMessage.ImHost.FRIEND;
import static com.renvitia.quickMessage.ImHost.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Utils.DateTimeUtils;
import com.renvitia.quickMessage.Utils.RosterStoreManager;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.model.User;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.model.NgnHistoryEvent.StatusType;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenMessagesTest {
	/**
	 * The second friend id, used as the row holding a picture preview and unread messages.
	 */
	private static final String KEFU = "kefu01@im.example";

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void recentListShowsRowsOpensChatAndDeletesAConversation() throws Exception {
		ImHost.startService();
		Intent homeIntent = ImHost.signIn(ME, "123456");
		String me = quickMessage.user.getUserId();
		long time = System.currentTimeMillis();
		// Three rows, one owned by another user; only the two owned by me may be listed.
		quickMessage.rosterDB.insert(recent(me, KEFU, "客服", "图片消息|a.jpg|/tmp/a.jpg", 2, time));
		quickMessage.rosterDB.insert(recent(me, FRIEND, "小二", "这是一条很长很长很长很长很长的消息内容", 0, time - 1000));
		quickMessage.rosterDB.insert(recent("other@im.example", FRIEND, "小二", "别人的", 1, time));
		ScreenHome home = Robolectric.buildActivity(ScreenHome.class, homeIntent).setup().get();
		ListView list = home.findViewById(R.id.main_message_list);
		// Two rows. KEFU comes first: it has the newer time and was inserted first.
		assertEquals(2, list.getCount());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("客服", text(row, R.id.message_username));
		// A stored picture entry is shown as a fixed picture label, not as its raw pipe-separated
		// text.
		assertEquals("新的图片消息", text(row, R.id.message_content));
		assertEquals(DateTimeUtils.getFriendlyDateString(new Date(time)), text(row, R.id.message_time));
		assertEquals("2", text(row, R.id.message_tip));
		// The avatar view is tagged with the friend id, which the image loading matches against.
		assertEquals(KEFU, row.findViewById(R.id.message_avatar).getTag());
		// a reused row carries the other friend's avatar tag, and no badge
		row = list.getAdapter().getView(1, row, list);
		// The 19-character message is shown as its first 15 characters followed by "...".
		assertEquals("这是一条很长很长很长很长很长的...", text(row, R.id.message_content));
		// An unread count of 0 hides the badge rather than showing "0".
		assertEquals(View.GONE, row.findViewById(R.id.message_tip).getVisibility());
		assertEquals(FRIEND, row.findViewById(R.id.message_avatar).getTag());

		// A long-click on the avatar asks for confirmation; pressing the positive button deletes
		// the conversation, and idling lets the list refresh.
		row.findViewById(R.id.message_avatar).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		// Only my row for FRIEND is removed; the other owner's row for the same friend stays.
		assertNull(quickMessage.rosterDB.getUserByUserID(new RecentRoster(me, FRIEND)));
		assertEquals(1, quickMessage.rosterDB.getUserList("other@im.example").size());

		// Opening the remaining row resets its unread count to 0 before the chat starts with the
		// friend's id and name.
		list.performItemClick(null, 0, 0);
		assertEquals(0, quickMessage.rosterDB.getUserByUserID(new RecentRoster(me, KEFU)).getNewmsgnum());
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ScreenChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(KEFU, chat.getStringExtra("friendId"));
		assertEquals("客服", chat.getStringExtra("friendName"));
	}

	@Test
	public void unreadCountGrowsExceptForTheFriendBeingChattedWith() {
		quickMessage.user = new User();
		quickMessage.user.setUserId("me@im.example");
		quickMessage.rosterDB = new RosterStoreManager(RuntimeEnvironment.getApplication());
		quickMessage.setCurrentScreen("SCREEN_CHAT");
		quickMessage.setCurrentChatUser(KEFU);
		// KEFU is being chatted with, so its message is not counted, while FRIEND's two messages
		// raise its count to 2.
		for (String from : new String[] { KEFU, FRIEND, FRIEND }) {
			NgnHistorySMSEvent event = new NgnHistorySMSEvent(from, StatusType.Incoming);
			event.setContent("消息");
			ScreenMessages.addMessage(event);
		}
		assertEquals(0, unread(KEFU));
		assertEquals(2, unread(FRIEND));
		// The same friend counts again once the chat screen is no longer current, so both the
		// screen and the chat user decide the skip.
		quickMessage.setCurrentScreen("SCREEN_HOME");
		NgnHistorySMSEvent event = new NgnHistorySMSEvent(KEFU, StatusType.Incoming);
		event.setContent("消息");
		ScreenMessages.addMessage(event);
		assertEquals(1, unread(KEFU));
	}

	private static int unread(String friend) {
		return quickMessage.rosterDB.getUserByUserID(new RecentRoster("me@im.example", friend)).getNewmsgnum();
	}

	/**
	 * Builds a recent-contact row with every field the list renders.
	 */
	private static RecentRoster recent(String owner, String friend, String name, String message, int unread, long time) {
		RecentRoster recent = new RecentRoster(owner, friend);
		recent.setFriendsName(name);
		recent.setRecentMessage(message);
		recent.setNewmsgnum(unread);
		recent.setLastTime(time);
		return recent;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
