package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.interview.CustomerList;
import com.renvitia.quickjob.data.TransformationData;
import com.renvitia.quickjob.sn.model.Resume;
import com.renvitia.quickjob.view.NoScrollListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendReportTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private ActivityController<RecommendReport> controller;
	private NoScrollListView records;

	@Before
	public void setUp() throws Exception {
		// the host's extra: 吴敏's resume in the interview clip of her recommendation to 硬件测试工程师
		Resume resume = new Gson().fromJson("{id:'6004',resumeGroupId:'RG6004',name:'吴敏',sex:'w',birthday:'1991-11-30',"
				+ "currentSituation:{content:'在职，考虑机会'},interviewClip:{id:'8004',recruitmentInfo:{positionName:'硬件测试工程师'}}}", Resume.class);
		controller = Robolectric.buildActivity(RecommendReport.class, new Intent().putExtra("resume", resume)).setup();
		records = (NoScrollListView) controller.get().findViewById(R.id.activity_enterprise_interview_plan_interview_info_record);
		awaitRecords();
	}

	private void awaitRecords() throws Exception {
		TestSupport.await(() -> records.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
	}

	private String state(int row) {
		return ((TextView) records.getChildAt(row).findViewById(R.id.item_listview_interview_info_state)).getText().toString();
	}

	private void pick(int row, int link, int item) throws Exception {
		records.getChildAt(row).findViewById(link).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showsCancelsAndRatesInterviews() throws Exception {
		assertEquals("硬件测试工程师", ((TextView) controller.get().findViewById(R.id.activity_enterprise_interview_plan_position)).getText().toString());
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(1), state(0));
		assertEquals("面试状态 : 已发送面试通知", state(1));

		pick(1, R.id.item_listview_interview_info_edit, 1); // 取消面试
		controller.pause().resume();
		awaitRecords();
		assertEquals("面试状态 : 面试取消", state(1));

		pick(1, R.id.item_listview_interview_info_operation, 2); // result 3
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(3), state(1));
		controller.pause().resume();
		awaitRecords();
		assertEquals("面试状态 : " + TransformationData.getInterviewResult(3), state(1));
	}

	@Test
	public void recommendsTheResumeToAPositionPickedInCustomerList() throws Exception {
		RecommendReport report = controller.get();
		report.findViewById(R.id.activity_enterprise_interview_plan_recommend_btn).performClick();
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

		shadowOf(report).receiveResult(request.intent, Activity.RESULT_OK, picked);
		TestSupport.await(() -> "简历已添加到推荐管理!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("简历已添加到推荐管理!", ShadowToast.getTextOfLatestToast());
	}
}
