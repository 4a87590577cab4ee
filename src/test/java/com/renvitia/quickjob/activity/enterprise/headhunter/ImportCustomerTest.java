package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImportCustomerTest {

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
	public void unknownNumberClosesTheDialogAndShowsNoCompany() throws Exception {
		ImportCustomer screen = Robolectric.buildActivity(ImportCustomer.class).setup().get();
		((EditText) screen.findViewById(R.id.edit_input_supplier_id)).setText("QP999");
		screen.searchSupplier(null);
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_search_result).getVisibility());
	}
}
