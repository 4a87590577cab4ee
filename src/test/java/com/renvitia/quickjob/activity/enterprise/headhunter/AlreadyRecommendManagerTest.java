/*
 * Checks the recommended-companies screen against a signed-in backend. It waits for the company
 * and position lists to hold one row each and reads their texts. It then switches to the positions
 * tab and confirms that tapping a position starts no activity.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.clickTab;
import static com.renvitia.quickjob.TestSupport.text;
import static com.renvitia.quickjob.activity.enterprise.headhunter.HeadhunterTestSupport.assertReusedRowShowsRefreshDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlreadyRecommendManagerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void listsRecommendedCompaniesAndPositions() throws Exception {
		AlreadyRecommendManager screen = Robolectric.buildActivity(AlreadyRecommendManager.class).setup().get();
		final ListView companies = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_hire_listview);
		final ListView positions = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_offer_listview);
		// Both lists fill from asynchronous requests, so their counts are awaited first; reading
		// rows earlier would find empty adapters.
		TestSupport.await(() -> companies.getCount() == 1 && positions.getCount() == 1);
		assertEquals("个人已推荐管理", text(screen, R.id.include_both_btn_header_title));
		assertEquals("星河电子有限公司", text(companies, 0, R.id.item_listview_headhunter_no_member_manager_company_name));
		assertEquals("职位数　：1", text(companies, 0, R.id.item_listview_headhunter_no_member_manager_place));
		assertEquals("硬件测试工程师", text(positions, 0, R.id.item_listview_talent_manager_position_name));
		// The shared helper hides a row's refresh-date view, rebinds that same view, and expects
		// the date to be visible again.
		assertReusedRowShowsRefreshDate(positions);

		// Tab index 1 is the positions tab, as the visibility check right after confirms.
		clickTab(screen.findViewById(R.id.activity_enterprise_interview_apply_check_switch), 1);
		assertEquals(View.VISIBLE, positions.getVisibility());
		// rows here open nothing
		positions.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
