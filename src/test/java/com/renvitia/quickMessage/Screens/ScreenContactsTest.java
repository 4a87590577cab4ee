/*
 * Signs in imtest01, adds two roster entries that share the local part kefu01 on different
 * domains, and opens the contacts tab of the home screen. The test checks the derived note name
 * and sort letter, the header cut line being toggled when the adapter reuses a row, and that
 * tapping a contact starts ScreenChat with that contact's full id and note name.
 */
package com.renvitia.quickMessage.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.OpenfireRosterService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenContactsTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void listsTheRosterAndOpensTheChat() throws Exception {
		ImHost.startService();
		Intent homeIntent = ImHost.signIn("imtest01", "123456");
		// Two entries whose local parts match, so both rows get the same note name and sort
		// letter.
		OpenfireRosterService.roster.createEntry("kefu01@chat.example", null, null);
		OpenfireRosterService.roster.createEntry("kefu01@im.example", null, null);
		// Roster changes arrive from the server, so the test polls until both entries are present.
		ImHost.waitFor(() -> OpenfireRosterService.roster.getEntries().size() == 2);

		ScreenHome home = Robolectric.buildActivity(ScreenHome.class, homeIntent).setup().get();
		home.findViewById(R.id.index_Contacts).performClick();
		ListView list = home.findViewById(R.id.contacts_list);
		// The adapter fills only after the tab is shown, so its count is polled as well.
		ImHost.waitFor(() -> list.getAdapter().getCount() == 2);
		User first = (User) list.getAdapter().getItem(0);
		// The note name is the id's local part, and the sort letter is its first letter
		// upper-cased: kefu01 gives "K".
		assertEquals("kefu01", first.getNoteName());
		assertEquals("K", first.getSortLetters());

		// a row without header hides the cut line; reused for the header row it shows it again
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.friends_cutline).getVisibility());
		list.getAdapter().getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.friends_cutline).getVisibility());

		// Tapping position 0 must pass the contact's full user id and its note name to the chat
		// screen.
		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ScreenChat.class.getName(), chat.getComponent().getClassName());
		assertEquals(first.getUserId(), chat.getStringExtra("friendId"));
		assertEquals("kefu01", chat.getStringExtra("friendName"));
	}
}
