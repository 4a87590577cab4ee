/*
 * Checks the screen showing a headhunter client's positions, split into a normal and a stopped
 * list. It is opened with a HeadhunterClients built by HeadhunterTestSupport.client. One test
 * waits for both lists, checks their counts and the stopped row, switches to the stopped tab by
 * its label and opens the client detail. The other test builds the screen after
 * TestSupport.offline() and expects the progress dialog to close.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.model.CompanyPositionSupplier;
import com.renvitia.quickjob.sn.model.HeadhunterClients;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PositionForCustomerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void showsNormalAndStoppedPositionsOfTheClientsCompany() throws Exception {
		HeadhunterClients client = HeadhunterTestSupport.client("1");
		PositionForCustomer screen = Robolectric.buildActivity(PositionForCustomer.class,
				new Intent().putExtra("headhunterClients", client)).setup().get();
		ListView normal = (ListView) screen.findViewById(R.id.activity_enterprise_headhunter_position_for_customer_normal_listview);
		ListView stopped = (ListView) screen.findViewById(R.id.activity_enterprise_headhunter_position_for_customer_stop_listview);
		// The wait only needs both lists to be non-empty; the exact counts of 4 and 1 are asserted
		// afterwards, so a short list fails on the count check.
		TestSupport.await(() -> normal.getCount() > 0 && stopped.getCount() > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("星河电子有限公司", ((TextView) screen.findViewById(R.id.activity_enterprise_headhunter_position_for_customer_company_name)).getText().toString());
		assertEquals(4, normal.getCount());
		assertEquals(1, stopped.getCount());
		assertEquals("生产主管", ((CompanyPositionSupplier) stopped.getAdapter().getItem(0)).getRecruitmentInfo().getPositionName());

		// The tab is chosen by its visible label rather than by index, so renaming the label
		// breaks this step.
		HeadhunterTestSupport.tap(screen.findViewById(R.id.activity_enterprise_headhunter_position_for_customer_switch), "停止职位");
		assertEquals(View.VISIBLE, stopped.getVisibility());

		// custemorDetail is called with a null View, so it cannot depend on its argument; the
		// detail Intent must still carry the client whose ID is checked next.
		screen.custemorDetail(null);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(CustomerDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("4001", ((HeadhunterClients) detail.getSerializableExtra("headhunterClients")).getId());
	}

	@Test
	public void aFailedRequestClosesTheDialog() throws Exception {
		Intent intent = new Intent().putExtra("headhunterClients", HeadhunterTestSupport.client("1"));
		TestSupport.offline();
		Robolectric.buildActivity(PositionForCustomer.class, intent).setup();
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
