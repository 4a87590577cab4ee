package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.clickTab;
import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.member.CompanyDetailPreview;
import com.renvitia.quickjob.activity.user.JobDetailActivity;
import com.renvitia.quickjob.sn.model.CompanyInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeadhunterCenterTest {

	@Rule
	public final TestRule backend = TestSupport.backend();

	@Test
	public void listsJobsHeadhuntersAndCompaniesByTabAndOpensRows() throws Exception {
		// the host: a plain support FragmentActivity showing the fragment
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeadhunterCenter()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final ListView jobs = (ListView) host.findViewById(R.id.listview_headhunter_joblist);
		final ListView headhunters = (ListView) host.findViewById(R.id.listview_headhunter_headhunterlist);
		final ListView companies = (ListView) host.findViewById(R.id.listview_headhunter_headhuntercompanylist);
		TestSupport.await(() -> jobs.getCount() == 10 && headhunters.getCount() == 2 && companies.getCount() == 3);
		assertEquals("Java架构师", text(jobs, 0, R.id.text_job_name));

		// the end of the first page loads the second, the end of the last one says so
		AbsListView.OnScrollListener scroll = shadowOf(jobs).getOnScrollListener();
		jobs.setSelection(9);
		TestSupport.await(() -> jobs.getLastVisiblePosition() == 9);
		scroll.onScrollStateChanged(jobs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.await(() -> jobs.getCount() == 11);
		jobs.setSelection(10);
		TestSupport.await(() -> jobs.getLastVisiblePosition() == 10);
		scroll.onScrollStateChanged(jobs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		jobs.performItemClick(null, 0, 0);
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5011", opened.getStringExtra("positionID"));

		clickTab(host.findViewById(R.id.headhunter_main_switch), 1);
		assertEquals(View.VISIBLE, headhunters.getVisibility());
		assertEquals("寻找猎头", ((TextView) host.findViewById(R.id.headhunter_search_header_input_edit)).getText().toString());
		headhunters.performItemClick(null, 0, 0);
		opened = shadowOf(host).getNextStartedActivity();
		assertEquals(headhunterUserDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("1003", opened.getStringExtra("userinfoId"));

		clickTab(host.findViewById(R.id.headhunter_main_switch), 2);
		assertEquals(View.VISIBLE, companies.getVisibility());
		assertEquals(View.GONE, jobs.getVisibility());
		assertEquals("猎英人才", text(companies, 1, R.id.txt_headhunter_company_name));
		companies.performItemClick(null, 1, 1);
		opened = shadowOf(host).getNextStartedActivity();
		assertEquals(CompanyDetailPreview.class.getName(), opened.getComponent().getClassName());
		assertEquals("701", ((CompanyInfo) opened.getSerializableExtra("companyInfo")).getId());
	}
}
