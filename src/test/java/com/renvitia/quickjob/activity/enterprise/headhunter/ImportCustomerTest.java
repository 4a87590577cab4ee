/*
 * Drives the customer-import screen's supplier search under Robolectric. A supplier ID is typed
 * into the input field and searchSupplier is called. The test then checks that the progress dialog
 * closes and the result layout stays hidden. It runs the same search again after
 * TestSupport.offline() and checks that the dialog closes once more.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportCustomerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	@Test
	public void unknownNumberClosesTheDialogAndShowsNoCompany() throws Exception {
		ImportCustomer screen = Robolectric.buildActivity(ImportCustomer.class).setup().get();
		((EditText) screen.findViewById(R.id.edit_input_supplier_id)).setText("QP999");
		// searchSupplier is called with a null View, so it cannot depend on its argument; the ID
		// it searches comes from the text field filled on the line above.
		screen.searchSupplier(null);
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_search_result).getVisibility());

		TestSupport.offline();
		screen.searchSupplier(null);
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
