/*
 * Hosts the HeadhunterCenter fragment in a bare FragmentActivity and walks its three tabs: jobs,
 * headhunters and headhunter companies, each filled from the backend. It checks that a city
 * returned from the picker appears in the search header. It checks that job paging loads a second
 * page and then shows a toast at the end, and that row reuse restores the industry view. Finally
 * it checks that each list's row click starts its detail screen with the right id. All three lists
 * live in one layout, and the switch decides which is visible.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.clickTab;
import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.member.CompanyDetailPreview;
import com.renvitia.quickjob.activity.user.JobDetailActivity;
import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.model.ProvinceCity;

import java.util.ArrayList;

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
		HeadhunterCenter center = new HeadhunterCenter();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commit();
		// Running the pending transaction now attaches the fragment, so its views exist in the
		// host before findViewById is called.
		host.getSupportFragmentManager().executePendingTransactions();
		final ListView jobs = (ListView) host.findViewById(R.id.listview_headhunter_joblist);
		final ListView headhunters = (ListView) host.findViewById(R.id.listview_headhunter_headhunterlist);
		final ListView companies = (ListView) host.findViewById(R.id.listview_headhunter_headhuntercompanylist);
		// The seeded backend gives ten jobs on the first page, two headhunters and three
		// companies.
		TestSupport.await(() -> jobs.getCount() == 10 && headhunters.getCount() == 2 && companies.getCount() == 3);
		assertEquals("Java架构师", text(jobs, 0, R.id.text_job_name));

		// a picked city is shown in the header
		ArrayList<ProvinceCity> picked = new ArrayList<ProvinceCity>();
		// Gson parses the single-quoted JSON leniently into a ProvinceCity with only its name set.
		picked.add(new Gson().fromJson("{name:'北京市'}", ProvinceCity.class));
		// Calling onActivityResult with request code 1008 and the "constant_selected" list feeds
		// the picker-result path directly, without starting the picker.
		center.onActivityResult(1008, Activity.RESULT_OK, new Intent().putExtra("constant_selected", picked));
		assertEquals("北京市", ((TextView) host.findViewById(R.id.headhunter_search_header_city)).getText().toString());

		// the end of the first page loads the second, the end of the last one says so
		AbsListView.OnScrollListener scroll = shadowOf(jobs).getOnScrollListener();
		// Selecting row 9 and awaiting it as the last visible position lets the idle event see the
		// end of the first page. The second page adds one job, giving 11.
		jobs.setSelection(9);
		TestSupport.await(() -> jobs.getLastVisiblePosition() == 9);
		scroll.onScrollStateChanged(jobs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.await(() -> jobs.getCount() == 11);
		// Row 10 ends the last page, so the same idle event now only shows the end-of-list toast.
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
		// a row that hid the industries of a headhunter without them shows the next one's
		View row = headhunters.getAdapter().getView(0, null, headhunters);
		row.findViewById(R.id.txt_headhunter_industry).setVisibility(View.GONE);
		headhunters.getAdapter().getView(1, row, headhunters);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txt_headhunter_industry).getVisibility());
		headhunters.performItemClick(null, 0, 0);
		opened = shadowOf(host).getNextStartedActivity();
		assertEquals(headhunterUserDetail.class.getName(), opened.getComponent().getClassName());
		// Row 0 of the headhunter list opens headhunterUserDetail for user 1003.
		assertEquals("1003", opened.getStringExtra("userinfoId"));

		clickTab(host.findViewById(R.id.headhunter_main_switch), 2);
		assertEquals(View.VISIBLE, companies.getVisibility());
		assertEquals(View.GONE, jobs.getVisibility());
		assertEquals("猎英人才", text(companies, 1, R.id.txt_headhunter_company_name));
		// Company row 1 passes its CompanyInfo as a serializable extra, whose id must be 701.
		companies.performItemClick(null, 1, 1);
		opened = shadowOf(host).getNextStartedActivity();
		assertEquals(CompanyDetailPreview.class.getName(), opened.getComponent().getClassName());
		assertEquals("701", ((CompanyInfo) opened.getSerializableExtra("companyInfo")).getId());
	}
}
