/*
 * Checks the client manager, which shows member and non-member lists behind a switch. Each test
 * opens the screen through open(), which waits for the loading dialog to close. The tests cover
 * opening rows from both lists and the add button, loading the next page when the non-member list
 * is scrolled to its end, and closing the dialog when the request fails.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.model.HeadhunterClients;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerManagerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private CustomerManager open() throws Exception {
		CustomerManager screen = Robolectric.buildActivity(CustomerManager.class).setup().get();
		// This is the dialog opened for the first load; waiting for it to close ensures both
		// adapters are filled before their counts are read.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	@Test
	public void listsMembersAndNonMembersAndOpensTheirPositions() throws Exception {
		CustomerManager screen = open();
		ListView members = (ListView) screen.findViewById(R.id.activity_common_switch_btn_listview_two_first);
		ListView others = (ListView) screen.findViewById(R.id.activity_common_switch_btn_listview_two_second);
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("星河电子有限公司", ((HeadhunterClients) members.getAdapter().getItem(0)).getClientsName());
		assertEquals(1, others.getAdapter().getCount());

		// The switch shows the non-member list.
		HeadhunterTestSupport.tap(screen.findViewById(R.id.activity_common_switch_btn_listview_two_switch), "非会员客户");
		assertEquals(View.GONE, members.getVisibility());
		assertEquals(View.VISIBLE, others.getVisibility());

		// A member row opens through its company area, a non-member row through the whole row.
		members.getAdapter().getView(0, null, members).findViewById(R.id.item_listview_headhunter_member_manager_company_LL).performClick();
		Intent memberPositions = shadowOf(screen).getNextStartedActivity();
		assertEquals("4001", ((HeadhunterClients) memberPositions.getSerializableExtra("headhunterClients")).getId());
		others.performItemClick(null, 0, 0);
		Intent otherPositions = shadowOf(screen).getNextStartedActivity();
		// The non-member intent is built into a real PositionForCustomer to show it carries the
		// right client to that screen.
		PositionForCustomer positions = Robolectric.buildActivity(PositionForCustomer.class, otherPositions).setup().get();
		assertEquals("绿源餐饮管理有限公司", ((TextView) positions.findViewById(R.id.activity_enterprise_headhunter_position_for_customer_company_name)).getText().toString());

		screen.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		assertEquals(CreateCustomer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reachingTheBottomLoadsTheNextPageAndClosesTheDialog() throws Exception {
		List<Object> saved = new ArrayList<Object>();
		// Saving ten clients on top of the one seeded non-member makes eleven. The first page then
		// shows ten, and the scroll must fetch the eleventh.
		for (int i = 1; i <= 10; i++) {
			HeadhunterClients client = new HeadhunterClients();
			client.setClientsName("客户" + i);
			HeadhunterTestSupport.api(saved).saveHeadhunterClients(client);
		}
		TestSupport.await(() -> saved.size() == 10);
		CustomerManager screen = open();
		ListView others = (ListView) screen.findViewById(R.id.activity_common_switch_btn_listview_two_second);
		assertEquals(10, others.getAdapter().getCount());

		// Index 1 shows the non-member list so it can be scrolled.
		screen.onSwitchBtnClick(1);
		// Row 9 is the last row of the first page; selecting it and idling makes it the last
		// visible position when the idle scroll state arrives.
		others.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is read from the private ListView field by reflection and called directly,
		// as a finished scroll would call it.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(others, "mOnScrollListener");
		scroll.onScrollStateChanged(others, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.await(() -> others.getAdapter().getCount() == 11);
		assertEquals(11, others.getAdapter().getCount());
		// The dialog shown while the second page loads must be closed once that page arrives.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedRequestClosesTheDialog() throws Exception {
		// Going offline makes the first load fail, so this covers the error path closing the
		// dialog.
		TestSupport.offline();
		open();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
