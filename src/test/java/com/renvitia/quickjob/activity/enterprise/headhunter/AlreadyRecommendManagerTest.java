package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.activity.enterprise.headhunter.IntendRecommendManagerTest.assertReusedRowShowsRefreshDate;
import static com.renvitia.quickjob.activity.enterprise.headhunter.IntendRecommendManagerTest.clickTab;
import static com.renvitia.quickjob.activity.enterprise.headhunter.IntendRecommendManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AlreadyRecommendManagerTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
		QuickJobBaseAPI.API_SERVER_ROOT = server.root();
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsRecommendedCompaniesAndPositions() throws Exception {
		AlreadyRecommendManager screen = Robolectric.buildActivity(AlreadyRecommendManager.class).setup().get();
		final ListView companies = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_hire_listview);
		final ListView positions = (ListView) screen.findViewById(R.id.activity_enterprise_interview_apply_check_offer_listview);
		TestSupport.await(() -> companies.getCount() == 1 && positions.getCount() == 1);
		assertEquals("星河电子有限公司", text(companies, 0, R.id.item_listview_headhunter_no_member_manager_company_name));
		assertEquals("职位数　：1", text(companies, 0, R.id.item_listview_headhunter_no_member_manager_place));
		assertEquals("硬件测试工程师", text(positions, 0, R.id.item_listview_talent_manager_position_name));
		assertReusedRowShowsRefreshDate(positions);

		clickTab(screen.findViewById(R.id.activity_enterprise_interview_apply_check_switch), 1);
		assertEquals(View.VISIBLE, positions.getVisibility());
		// rows here open nothing
		positions.performItemClick(null, 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
