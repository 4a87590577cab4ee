/*
 * Exercises the intended-recommendation manager screen from loading to navigation. The test waits
 * for its company and position lists to fill and checks row texts. It then switches tabs, taps
 * rows and checks the Intent extras each tap hands to the next screen. The title popup changes the
 * role that company rows pass on, so it must be used before the company-row tap that expects
 * queryRoleType 2. The header side buttons are checked last, showing the left and right frames.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.clickTab;
import static com.renvitia.quickjob.TestSupport.text;
import static com.renvitia.quickjob.activity.enterprise.headhunter.HeadhunterTestSupport.assertReusedRowShowsRefreshDate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntendRecommendManagerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void listsIntendedCompaniesAndPositionsAndOpensThem() throws Exception {
		IntendRecommendManager screen = Robolectric.buildActivity(IntendRecommendManager.class).setup().get();
		final ListView companies = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_hire_listview);
		final ListView positions = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_offer_listview);
		// Both lists load asynchronously; waiting for exactly two rows in each keeps the
		// index-based reads of rows 0 and 1 below within range.
		TestSupport.await(() -> companies.getCount() == 2 && positions.getCount() == 2);
		assertEquals("绿源餐饮管理有限公司", text(companies, 0, R.id.item_listview_headhunter_no_member_manager_company_name));
		assertEquals("星河电子有限公司", text(companies, 1, R.id.item_listview_headhunter_no_member_manager_company_name));
		assertEquals("厨师长", text(positions, 0, R.id.item_listview_talent_manager_position_name));
		assertReusedRowShowsRefreshDate(positions);

		// the switch shows the positions; a position row opens its recommended resumes
		clickTab(screen.findViewById(R.id.activity_enterprise_interview_apply_check_switch), 1);
		assertEquals(View.VISIBLE, positions.getVisibility());
		assertEquals(View.GONE, companies.getVisibility());
		// performItemClick with a null view and position 1 fires the list's item-click listener
		// for the second row; the Intent it starts is then taken from the activity's shadow, which
		// hands out started activities one at a time.
		positions.performItemClick(null, 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecommendResumeForPosition.class.getName(), opened.getComponent().getClassName());
		assertEquals("5001", ((RecruitmentInfo) opened.getSerializableExtra("recruitmentInfo")).getId());

		// the title popup picks the company-wide role; a company row passes it on
		screen.findViewById(R.id.include_both_btn_header_title).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
		// The popup is read back from the application shadow as the latest one shown, and its
		// child at index 1 is the entry that switches the title to the company-wide label checked
		// here and the role sent by the company-row tap below.
		assertEquals("公司拟推荐管理", ((TextView) screen.findViewById(R.id.include_both_btn_header_title)).getText().toString());
		companies.performItemClick(null, 0, 0);
		opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PositionAndResumeForCompany.class.getName(), opened.getComponent().getClassName());
		assertEquals("651", opened.getStringExtra("compnayid"));
		assertEquals("2", opened.getStringExtra("queryRoleType"));
		assertEquals("0", opened.getStringExtra("type"));

		// the header buttons slide in the left and the right menu
		screen.findViewById(R.id.include_both_btn_header_left_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.left_frame).getVisibility());
		screen.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.right_frame).getVisibility());
	}
}
