/*
 * Tests the screen that lists one company's positions and recommended resumes, opened with the
 * extras compnayid, queryRoleType and type. The first test waits for both lists and checks row
 * texts. It then switches to the resume tab and follows a position row to
 * RecommendResumeForPosition, with the role type carried along. The second test requests a further
 * resume page directly through HeadRecommendAPI, then builds a fresh screen after
 * TestSupport.offline(). Each time it expects the progress dialog to be dismissed.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.clickTab;
import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.net.api.enterprise.HeadRecommendAPI;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PositionAndResumeForCompanyTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void listsTheCompanysPositionsAndResumesAndOpensAPosition() throws Exception {
		Intent intent = new Intent().putExtra("compnayid", "601").putExtra("queryRoleType", "1").putExtra("type", "0");
		PositionAndResumeForCompany screen = Robolectric.buildActivity(PositionAndResumeForCompany.class, intent).setup().get();
		final ListView positions = (ListView) screen.findViewById(R.id.activity_enterprise_interview_manager_position_listview);
		final ListView resumes = (ListView) screen.findViewById(R.id.activity_enterprise_interview_manager_resume_listview);
		// Waiting for one position and two resumes fixes the list sizes that the index-based row
		// reads below rely on.
		TestSupport.await(() -> positions.getCount() == 1 && resumes.getCount() == 2);
		assertEquals("嵌入式软件工程师", text(positions, 0, R.id.item_listview_talent_manager_position_name));
		assertEquals("2", text(positions, 0, R.id.item_listview_talent_manager_position_resume_count));
		assertEquals("孙丽", text(resumes, 0, R.id.item_listview_interview_manager_resume_name));
		assertEquals("委托公司 ：星河电子有限公司", text(resumes, 1, R.id.item_listview_interview_manager_resume_state));

		clickTab(screen.findViewById(R.id.activity_enterprise_interview_manager_switch), 1);
		assertEquals(View.VISIBLE, resumes.getVisibility());
		assertEquals(View.GONE, positions.getVisibility());

		positions.performItemClick(null, 0, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecommendResumeForPosition.class.getName(), opened.getComponent().getClassName());
		// The whole RecruitmentInfo travels as a Serializable extra, and the test identifies it by
		// the ID of its nested recruitmentGroup.
		assertEquals("G5001", ((RecruitmentInfo) opened.getSerializableExtra("recruitmentInfo")).getRecruitmentGroup().getId());
		assertEquals("1", opened.getStringExtra("queryRoleType"));
	}

	@Test
	public void aResumePageAndAFailedRequestCloseTheDialog() throws Exception {
		Intent intent = new Intent().putExtra("compnayid", "601").putExtra("queryRoleType", "1").putExtra("type", "0");
		PositionAndResumeForCompany screen = Robolectric.buildActivity(PositionAndResumeForCompany.class, intent).setup().get();
		// The initial load has to finish first, so the dialog re-shown on the next line can only
		// be closed by the paging request made after it.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// a further resume page, asked for as the end of the resume list asks for it
		ShadowDialog.getLatestDialog().show();
		// The API gets a Handler on the main looper and the screen itself as its listener, so the
		// reply reaches the screen's callbacks the same way a request from the list would.
		new HeadRecommendAPI(new Handler(Looper.getMainLooper()), screen).findHeadhunterResumeRecommend("1", "0", "601", null, 1);
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		TestSupport.offline();
		// A second activity is built for the offline case, so the awaited dialog is the latest one
		// shown after this screen starts.
		Robolectric.buildActivity(PositionAndResumeForCompany.class, intent).setup();
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
