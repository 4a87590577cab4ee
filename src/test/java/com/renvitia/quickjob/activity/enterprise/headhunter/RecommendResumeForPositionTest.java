/*
 * Follows a position's recommended-resume list into one resume's detail and its interview records.
 * A RecruitmentInfo parsed from inline JSON, together with role-type and type extras, opens
 * RecommendResumeForPosition. The test waits for two resumes, taps the second and builds
 * RecommendResumeInfo from the Intent that tap started. It then waits for the single interview
 * record, cancels it through the edit popup and reloads with a pause and resume. Finally it rates
 * the record through the operation popup.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.data.TransformationData;
import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.view.NoScrollListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendResumeForPositionTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void rowOpensRecommendResumeInfoWithItsInterviewRecords() throws Exception {
		// Only id, positionName and the group ID are set; the position name is what the screen
		// shows as its header title, as asserted below.
		RecruitmentInfo position = new Gson().fromJson("{id:'5001',positionName:'嵌入式软件工程师',recruitmentGroup:{id:'G5001'}}", RecruitmentInfo.class);
		Intent intent = new Intent().putExtra("recruitmentInfo", position).putExtra("queryRoleType", "1").putExtra("type", "0");
		RecommendResumeForPosition screen = Robolectric.buildActivity(RecommendResumeForPosition.class, intent).setup().get();
		final ListView resumes = (ListView) screen.findViewById(R.id.activity_enterprise_talent_resume_for_position_listview);
		TestSupport.await(() -> resumes.getCount() == 2);
		assertEquals("嵌入式软件工程师", ((TextView) screen.findViewById(R.id.include_both_btn_header_title)).getText().toString());
		assertEquals("刘洋", text(resumes, 1, R.id.item_listview_interview_manager_resume_name));

		resumes.performItemClick(null, 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecommendResumeInfo.class.getName(), opened.getComponent().getClassName());
		// A controller is kept, not just the activity, so the detail screen can be paused and
		// resumed to reload its records.
		ActivityController<RecommendResumeInfo> controller = Robolectric.buildActivity(RecommendResumeInfo.class, opened).setup();
		RecommendResumeInfo info = controller.get();
		final NoScrollListView records = (NoScrollListView) info.findViewById(R.id.activity_enterprise_headhunter_recommend_resume_info_record);
		TestSupport.await(() -> records.getChildCount() == 1);
		assertEquals("嵌入式软件工程师", ((TextView) info.findViewById(R.id.activity_enterprise_headhunter_recommend_resume_info_position)).getText().toString());
		assertEquals("第1轮", ((TextView) records.getChildAt(0).findViewById(R.id.item_listview_interview_info_round)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 编辑 cancels the record (seen once the screen reloads), 操作 rates it
		TestSupport.pick(records.getChildAt(0), R.id.item_listview_interview_info_edit, 1); // 取消面试
		controller.pause().resume();
		// After the reload the row is awaited again, together with the closed dialog, because
		// state reads records.getChildAt(0) and needs it laid out.
		TestSupport.await(() -> records.getChildCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("面试状态 : 面试取消", state(records));
		TestSupport.pick(records.getChildAt(0), R.id.item_listview_interview_info_operation, 2); // result 3
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(3), state(records));
	}

	/**
	 * Reads the state text of the first record only, which is enough because the wait above holds
	 * the list to exactly one record.
	 */
	private static String state(NoScrollListView records) {
		return ((TextView) records.getChildAt(0).findViewById(R.id.item_listview_interview_info_state)).getText().toString();
	}
}
