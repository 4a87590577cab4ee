/*
 * Drives the contracts list for client 4001. It waits for the single seeded contract, checks the
 * loading dialog is closed, and checks that the header's right button starts CreateContracts with
 * the same client id. It then adds a contract directly through the API and expects a pause and
 * resume to reload the list to two rows.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.model.HeadhunterClientsContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContractsManagerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void listsTheClientsContractsAndReloadsOnResume() throws Exception {
		// setup() runs create, start and resume, so the first load has already been requested when
		// get() returns.
		ActivityController<ContractsManager> controller = Robolectric.buildActivity(ContractsManager.class,
				new Intent().putExtra("headhunterClientsId", "4001")).setup();
		ContractsManager screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.activity_common_switch_btn_listview);
		TestSupport.await(() -> list.getCount() > 0);
		assertEquals("2025年度招聘服务合同", ((HeadhunterClientsContract) list.getAdapter().getItem(0)).getContractName());
		assertEquals(1, list.getCount());
		// The latest dialog is the loading dialog the screen opened; it must be dismissed once the
		// rows arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		Intent create = shadowOf(screen).getNextStartedActivity();
		assertEquals(CreateContracts.class.getName(), create.getComponent().getClassName());
		assertEquals("4001", create.getStringExtra("headhunterClientsId"));

		HeadhunterClientsContract contract = new HeadhunterClientsContract();
		contract.setHeadhunterClientsId("4001");
		contract.setContractName("补充协议");
		List<Object> saved = new ArrayList<Object>();
		// The contract is saved outside the screen, so the list can only grow if resuming queries
		// again. Awaiting the save's answer ensures the new row exists before the resume.
		HeadhunterTestSupport.api(saved).addContract(contract);
		TestSupport.await(() -> !saved.isEmpty());
		// Pausing then resuming follows the same lifecycle path as the user returning from another
		// screen, which should trigger the reload.
		controller.pause().resume();
		TestSupport.await(() -> list.getCount() == 2);
		assertEquals(2, list.getCount());
	}
}
