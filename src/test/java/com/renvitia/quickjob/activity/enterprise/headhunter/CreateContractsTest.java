/*
 * Exercises the contract form opened for client 4001. One test fills every field, picks both dates
 * through date dialogs and the contact through the contacts picker, saves, and reads the contract
 * back through the API to check each stored value. The other test checks that save refuses a
 * missing contract number and a malformed mobile number with a toast and leaves the screen open.
 * setUp builds a fresh form before each test, and the helpers act only on that form and its newest
 * dialog.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.constant.MyContactsList;
import com.renvitia.quickjob.sn.model.HeadhunterClientsContract;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateContractsTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private CreateContracts screen;

	@Before
	public void setUp() throws Exception {
		// The client id extra is the same one the contracts list passes when it opens this form.
		screen = Robolectric.buildActivity(CreateContracts.class, new Intent().putExtra("headhunterClientsId", "4001")).setup().get();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Picks the date in the dialog the last tap opened. */
	private static void chooseDate(int year, int month, int day) {
		// Only the most recent dialog is read, so each chooseDate must directly follow the tap
		// that opened its picker.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button fires the date-set listener, which writes the date into the form.
		// Idling the main looper then runs any posted work before the next step reads the form.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedContractIsListedForTheClient() throws Exception {
		HeadhunterTestSupport.seedContacts();
		type(R.id.activity_enterprise_headhunter_create_contract_name, "2026年度招聘服务合同");
		type(R.id.activity_enterprise_headhunter_create_contract_serial_num, "HT-2026-001");
		screen.gotoStartDate(null);
		// DatePickerDialog months are zero-based, so (2026, 0, 1) and (2026, 11, 31) give January
		// 1 and December 31. They are stored as 2026-01-01 and 2026-12-31, as asserted below.
		chooseDate(2026, 0, 1);
		screen.gotoEndDate(null);
		chooseDate(2026, 11, 31);
		// The icon starts the contacts picker for a result. pick builds that picker, taps its
		// first row and hands the result back, which fills the contact name and phone.
		screen.findViewById(R.id.activity_enterprise_headhunter_create_contract_contacts_person_icon).performClick();
		HeadhunterTestSupport.<MyContactsList>pick(screen,
				contacts -> ((ListView) contacts.findViewById(R.id.activity_common_switch_btn_listview)).performItemClick(null, 0, 0));
		screen.saveBtn(null);
		TestSupport.await(() -> screen.isFinishing());

		List<Object> rows = new ArrayList<Object>();
		// Reads page 1 of client 4001's contracts with "2026" as the second argument; the newly
		// saved contract must be the first row.
		HeadhunterTestSupport.api(rows).findContract("4001", "2026", null, 1);
		TestSupport.await(() -> !rows.isEmpty());
		HeadhunterClientsContract saved = (HeadhunterClientsContract) rows.get(0);
		assertEquals("HT-2026-001", saved.getContractNumber());
		assertEquals("2026-01-01", saved.getEffectTime());
		assertEquals("2026-12-31", saved.getEndTime());
		assertEquals("王五", saved.getContractContacts());
		// The seeded contact's number contains spaces, so this expects the form to have stored it
		// with the spaces removed.
		assertEquals("13900001234", saved.getMobile());
	}

	@Test
	public void refusesAnEmptyFieldAndABadMobileNumber() {
		type(R.id.activity_enterprise_headhunter_create_contract_name, "2026年度招聘服务合同");
		screen.saveBtn(null);
		// Only the name is filled, so validation stops at the contract number and the screen does
		// not save.
		assertEquals("请输入合同编号", ShadowToast.getTextOfLatestToast());

		type(R.id.activity_enterprise_headhunter_create_contract_serial_num, "HT-2026-001");
		screen.gotoStartDate(null);
		chooseDate(2026, 0, 1);
		screen.gotoEndDate(null);
		chooseDate(2026, 11, 31);
		type(R.id.activity_enterprise_headhunter_create_contract_contacts_person, "王五");
		// "12345" is too short to be a mobile number, so save shows the format toast instead of
		// finishing.
		type(R.id.activity_enterprise_headhunter_create_contract_contacts_phone, "12345");
		screen.saveBtn(null);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
