/*
 * Covers the new-client form. One test fills it through picker screens, each opened for a result
 * and answered with pick, and checks the saved non-member client. A second test imports an
 * existing company by supplier id and expects it among the member clients. A third walks the
 * validation toasts for a missing name and mobile and for a bad fax or postcode. setUp builds a
 * fresh form before each test, and saveAndList ties saving to reading the stored clients back.
 */
package com.renvitia.quickjob.activity.enterprise.headhunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.constant.MyContactsList;
import com.renvitia.quickjob.constants.ConstantCompanySize;
import com.renvitia.quickjob.constants.ConstantCompanyType;
import com.renvitia.quickjob.constants.ConstantInputDesc;
import com.renvitia.quickjob.constants.ConstantProvinceCity;
import com.renvitia.quickjob.sn.model.HeadhunterClients;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomerTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private CreateCustomer screen;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(CreateCustomer.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Clicks each position in order, so multi-select pickers have every listed row chosen before
	 * their confirm button is pressed.
	 */
	private static void tick(ListView list, int... positions) {
		for (int position : positions) {
			list.performItemClick(null, position, 0);
		}
	}

	/**
	 * Every picker used here shows its choices in the same shared list view id.
	 */
	private static ListView list(android.app.Activity picker) {
		return (ListView) picker.findViewById(R.id.activity_common_switch_btn_listview);
	}

	/** Saves, waits for the answer and returns the user's clients with that member flag. */
	private List<HeadhunterClients> saveAndList(String memberFlag) throws Exception {
		// A successful save shows a toast and finishes the screen. Awaiting isFinishing ensures
		// the request has answered before the list is queried.
		click(R.id.activity_enterprise_headhunter_create_consumer_save);
		TestSupport.await(() -> screen.isFinishing());
		assertEquals("客户已保存!", ShadowToast.getTextOfLatestToast());
		List<Object> rows = new ArrayList<Object>();
		// Asks for page 1 of the clients with the given flag; the tests pass "0" for a client made
		// by hand and "1" for an imported company.
		HeadhunterTestSupport.api(rows).findHeadhunterClients(memberFlag, null, 1, 0);
		TestSupport.await(() -> !rows.isEmpty());
		List<HeadhunterClients> clients = new ArrayList<HeadhunterClients>();
		for (Object row : rows) {
			clients.add((HeadhunterClients) row);
		}
		return clients;
	}

	@Test
	public void filledThroughThePickersIsSavedAndListed() throws Exception {
		HeadhunterTestSupport.seedContacts();
		type(R.id.activity_enterprise_headhunter_create_consumer_name, "南山咖啡有限公司");
		click(R.id.activity_enterprise_headhunter_create_consumer_contacts_icon);
		// Row 0 of the contacts picker is the single seeded contact, giving the name and mobile
		// checked below.
		HeadhunterTestSupport.<MyContactsList>pick(screen, contacts -> tick(list(contacts), 0));
		// The extra-options control is clicked before any of the optional fields below are used.
		click(R.id.activity_enterprise_headhunter_create_consumer_extra_options);
		click(R.id.activity_enterprise_headhunter_create_consumer_company_size);
		// Row 1 of the company-size list is the 20-99 band asserted after saving.
		HeadhunterTestSupport.<ConstantCompanySize>pick(screen, sizes -> tick(list(sizes), 1));
		click(R.id.activity_enterprise_headhunter_create_consumer_company_type);
		HeadhunterTestSupport.<ConstantCompanyType>pick(screen, types -> {
			tick(list(types), 2);
			// This picker returns its ticked row only after the header's right button confirms it.
			types.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		});
		click(R.id.activity_enterprise_headhunter_create_consumer_branch_addresss);
		HeadhunterTestSupport.<ConstantProvinceCity>pick(screen, cities -> {
			// Ticking rows 0 and 3 chooses two cities, which is why the saved client has exactly
			// two branch addresses.
			tick(list(cities), 0, 3);
			cities.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		});
		click(R.id.activity_enterprise_headhunter_create_consumer_intro);
		// The input screen hands its text back only after its header button is pressed.
		HeadhunterTestSupport.<ConstantInputDesc>pick(screen, input -> {
			((EditText) input.findViewById(R.id.job_constant_input_text)).setText("精品咖啡连锁。");
			input.findViewById(R.id.include_both_btn_header_right_btn).performClick();
		});
		type(R.id.activity_enterprise_headhunter_create_consumer_fax, "0755-86001234");
		type(R.id.activity_enterprise_headhunter_create_consumer_postcode, "518000");

		// A hand-made client is listed under flag "0", and the first row is the one just saved.
		HeadhunterClients saved = saveAndList("0").get(0);
		assertEquals("南山咖啡有限公司", saved.getClientsName());
		assertEquals("王五", saved.getContacts());
		assertEquals("13900001234", saved.getMobile());
		assertEquals("20-99人", saved.getCompanySize().getContent());
		assertEquals("合资企业", saved.getCompanyType().getContent());
		assertEquals(2, saved.getBranchAddressList().size());
		assertEquals("精品咖啡连锁。", saved.getCompanyIntroduction());
	}

	@Test
	public void importedCompanyFillsTheFormAndBecomesAMember() throws Exception {
		click(R.id.activity_enterprise_headhunter_create_consumer_import);
		// The search loads the company for supplier id QP602 asynchronously, so the test waits for
		// its name to show before importing.
		HeadhunterTestSupport.<ImportCustomer>pick(screen, found -> {
			((EditText) found.findViewById(R.id.edit_input_supplier_id)).setText("QP602");
			found.searchSupplier(null);
			TestSupport.await(() -> ((TextView) found.findViewById(R.id.text_company)).length() > 0);
			found.importSupplier(null);
		});
		// Importing fills the contact name and company size from the found company without any
		// typing.
		assertEquals("林经理", ((TextView) screen.findViewById(R.id.activity_enterprise_headhunter_create_consumer_contacts_name)).getText().toString());
		assertEquals("20-99人", ((TextView) screen.findViewById(R.id.activity_enterprise_headhunter_create_consumer_company_size)).getText().toString());

		boolean listed = false;
		for (HeadhunterClients member : saveAndList("1")) {
			// The |= keeps listed true once any member matches both the imported name and the
			// related company id 602.
			listed |= "蓝海物流有限公司".equals(member.getClientsName()) && member.getRelationCompanyInfo().getId().equals("602");
		}
		assertTrue(listed);
	}

	@Test
	public void refusesEmptyRequiredFieldsAndBadFaxOrPostcode() {
		// With the form empty, the first check to fail is the client name.
		click(R.id.activity_enterprise_headhunter_create_consumer_save);
		assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
		type(R.id.activity_enterprise_headhunter_create_consumer_name, "南山咖啡有限公司");
		type(R.id.activity_enterprise_headhunter_create_consumer_contacts_name, "王五");
		// The header's right button also triggers save, since it reaches the next check, the
		// mobile number.
		click(R.id.include_both_btn_header_right_btn);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		type(R.id.activity_enterprise_headhunter_create_consumer_contacts_phone, "13900001234");
		click(R.id.activity_enterprise_headhunter_create_consumer_extra_options);
		// Letters make the fax invalid, so save stops with the fax format toast.
		type(R.id.activity_enterprise_headhunter_create_consumer_fax, "86-abc");
		click(R.id.activity_enterprise_headhunter_create_consumer_save);
		assertEquals("传真号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Clearing the fax lets validation continue past it. "5180" has four digits where the
		// accepted "518000" has six, so the postcode check fails.
		type(R.id.activity_enterprise_headhunter_create_consumer_fax, "");
		type(R.id.activity_enterprise_headhunter_create_consumer_postcode, "5180");
		click(R.id.activity_enterprise_headhunter_create_consumer_save);
		assertEquals("邮政编码格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
