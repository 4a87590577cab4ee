/*
 * Tests the interview-plan report screen that is reached from a recommended resume. setUp parses a
 * recommendation from inline JSON and opens RecommendResumeInfo with it. It then clicks the button
 * beside the position view, captures the Intent for RecommendReport and builds that screen from
 * it. Every test therefore starts from a report whose two interview records have loaded. One test
 * cancels and rates records through row popups and reloads by pausing and resuming; the other
 * follows the recommend button through CustomerList and feeds its result back.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.interview.CustomerList;
import com.renvitia.quickjob.data.TransformationData;
import com.renvitia.quickjob.sn.model.HeadhunterResumeRecommend;
import com.renvitia.quickjob.view.NoScrollListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendReportTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	/**
	 * Kept, rather than only the activity, so tests can pause and resume the report to have it
	 * load its records again.
	 */
	private ActivityController<RecommendReport> controller;
	private NoScrollListView records;

	@Before
	public void setUp() throws Exception {
		// 吴敏's recommendation to 硬件测试工程师; its 面试安排 button opens the interview plan of her interview clip
		HeadhunterResumeRecommend recommend = new Gson().fromJson("{resume:{id:'6004',resumeGroupId:'RG6004',name:'吴敏',sex:'w',"
				+ "birthday:'1991-11-30',currentSituation:{content:'在职，考虑机会'},userInfo:{name:'吴敏'},"
				+ "interviewClip:{id:'8004',recruitmentInfo:{positionName:'硬件测试工程师'}}}}", HeadhunterResumeRecommend.class);
		RecommendResumeInfo info = Robolectric.buildActivity(RecommendResumeInfo.class,
				new Intent().putExtra("headhunterResumeRecommend", recommend)).setup().get();
		View position = info.findViewById(R.id.activity_enterprise_headhunter_recommend_resume_info_position);
		ViewGroup column = (ViewGroup) position.getParent();
		// The button is found by position, as the view right after the position label in the same
		// parent, so moving it in the layout breaks this lookup.
		column.getChildAt(column.indexOfChild(position) + 1).performClick(); // 面试安排
		Intent plan = shadowOf(info).getNextStartedActivity();
		assertEquals(RecommendReport.class.getName(), plan.getComponent().getClassName());
		// Building the report from the captured Intent keeps its extras exactly as
		// RecommendResumeInfo sends them.
		controller = Robolectric.buildActivity(RecommendReport.class, plan).setup();
		records = (NoScrollListView) controller.get().findViewById(R.id.activity_enterprise_interview_plan_interview_info_record);
		awaitRecords();
	}

	private void awaitRecords() throws Exception {
		// Rows are counted with getChildCount because state and pick read child views by index;
		// the dialog check makes the wait last until the load has ended.
		TestSupport.await(() -> records.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
	}

	private String state(int row) {
		return ((TextView) records.getChildAt(row).findViewById(R.id.item_listview_interview_info_state)).getText().toString();
	}

	/**
	 * Passes the row view, the ID of the link inside it and the index of the popup entry to choose
	 * on to TestSupport.pick.
	 */
	private void pick(int row, int link, int item) throws Exception {
		TestSupport.pick(records.getChildAt(row), link, item);
	}

	@Test
	public void showsCancelsAndRatesInterviews() throws Exception {
		assertEquals("硬件测试工程师", ((TextView) controller.get().findViewById(R.id.activity_enterprise_interview_plan_position)).getText().toString());
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(1), state(0));
		assertEquals("面试状态 : 已发送面试通知", state(1));

		pick(1, R.id.item_listview_interview_info_edit, 1); // 取消面试
		// Unlike the rating below, the cancel is only asserted after a pause and resume have
		// reloaded the records.
		controller.pause().resume();
		awaitRecords();
		assertEquals("面试状态 : 面试取消", state(1));

		// The rating shows in the row at once, and the reload after it checks that the result 3
		// text is still there.
		pick(1, R.id.item_listview_interview_info_operation, 2); // result 3
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(3), state(1));
		controller.pause().resume();
		awaitRecords();
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(3), state(1));

		// 查看 and 删除 send nothing and leave the screen usable
		controller.get().findViewById(R.id.activity_enterprise_interview_plan_check_btn).performClick();
		controller.get().findViewById(R.id.activity_enterprise_interview_plan_delete_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recommendsTheResumeToAPositionPickedInCustomerList() throws Exception {
		RecommendReport report = controller.get();
		report.findViewById(R.id.activity_enterprise_interview_plan_recommend_btn).performClick();
		// The recommend button starts CustomerList for a result with request code 200; the same
		// request Intent is passed back to receiveResult below, so the shadow delivers the result
		// to that request.
		ShadowActivity.IntentForResult request = shadowOf(report).getNextStartedActivityForResult();
		assertEquals(CustomerList.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(200, request.requestCode);

		CustomerList customerList = Robolectric.buildActivity(CustomerList.class, request.intent).setup().get();
		final ListView positions = (ListView) customerList.findViewById(R.id.activity_headhunter_listview);
		TestSupport.await(() -> positions.getCount() == 3);
		assertEquals("厨师长", TestSupport.text(positions, 0, R.id.item_listview_position_name));
		positions.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(customerList).getResultCode());
		Intent picked = shadowOf(customerList).getResultIntent();
		assertEquals("5004", picked.getStringExtra("recruitmentId"));

		// The picked Intent, carrying recruitmentId 5004, is returned as CustomerList's OK result,
		// and the report's handling of it is observed only through the toast.
		shadowOf(report).receiveResult(request.intent, Activity.RESULT_OK, picked);
		TestSupport.await(() -> "简历已添加到推荐管理!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("简历已添加到推荐管理!", ShadowToast.getTextOfLatestToast());
	}
}
