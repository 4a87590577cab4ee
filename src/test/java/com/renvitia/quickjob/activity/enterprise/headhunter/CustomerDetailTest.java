/*
 * Opens the client detail screen with the first member client fetched from the backend. It checks
 * the company name, size, type and fax texts. It then checks that gotoContractsManager starts
 * ContractsManager with that client's id.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void showsTheClientAndOpensItsContracts() throws Exception {
		CustomerDetail screen = Robolectric.buildActivity(CustomerDetail.class,
				new Intent().putExtra("headhunterClients", HeadhunterTestSupport.client("1"))).setup().get();
		assertEquals("星河电子有限公司", text(screen, R.id.activity_enterprise_headhunter_customer_detail_company_name));
		assertEquals("500-999人", text(screen, R.id.activity_enterprise_headhunter_customer_detail_company_size));
		assertEquals("外资企业", text(screen, R.id.activity_enterprise_headhunter_customer_detail_company_type));
		assertEquals("传真 : 0755-86000601", text(screen, R.id.activity_enterprise_headhunter_customer_detail_company_fax));

		screen.gotoContractsManager(null);
		Intent contracts = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContractsManager.class.getName(), contracts.getComponent().getClassName());
		// 4001 is the member client's id, which the contracts tests also use.
		assertEquals("4001", contracts.getStringExtra("headhunterClientsId"));
	}
}
