/*
 * Robolectric tests of the enterprise left menu fragment, with a signed-in user supplied by the
 * test rule. open() builds a host activity, finds the fragment in R.id.left_frame and waits until
 * both of its requests have been answered. The tests then drive the header, the expandable module
 * tree, shortcut jumps, the account switcher and the chat icon, and check the started intents.
 * They also check the PermissionRole and Config statics that the menu reads and writes.
 */
package com.renvitia.quickjob.fragment.enterprise;

import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvitia.quickMessage.Screens.ScreenSplash;
import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.headhunter.AlreadyRecommendManager;
import com.renvitia.quickjob.activity.enterprise.headhunter.CustomerManager;
import com.renvitia.quickjob.activity.enterprise.main.EnterpriseCenter;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.config.PermissionRole;
import com.renvitia.quickjob.sn.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseCenterLeftMenuTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private FragmentActivity host;
	private View menu;

	@Before
	public void setUp() throws Exception {
		// These are static fields, so they are set here before every test; otherwise a test would
		// start from whatever an earlier test left in them.
		Config.CURRENT_KX_POSITION = 2;
		EnterpriseCenterLeftMenu.listData.clear();
		EnterpriseCenterLeftMenu.companyListData.clear();
		EnterpriseCenterLeftMenu.i = 1000;
	}

	/** Opens the host and waits for the menu's module tree (219) and account list (2403). */
	private EnterpriseCenterLeftMenu open(Class<? extends FragmentActivity> hostClass) throws Exception {
		host = Robolectric.buildActivity(hostClass).setup().get();
		// The fragment is looked up in the host's layout under R.id.left_frame, so every host
		// class passed to open() must place it there.
		EnterpriseCenterLeftMenu leftMenu = (EnterpriseCenterLeftMenu) host.getSupportFragmentManager()
				.findFragmentById(R.id.left_frame);
		menu = leftMenu.getView();
		// Both conditions are needed: the identity line fills from one answer and the account rows
		// from the other. The count of 5 is what the later tests index as rows 0 to 4.
		TestSupport.await(() -> text(menu, R.id.fragment_enterprise_left_menu_company_identity_name).length() > 0
				&& accountRows().getChildCount() == 5);
		return leftMenu;
	}

	private ViewGroup accountRows() {
		return (ViewGroup) menu.findViewById(R.id.fragment_enterprise_left_menu_company_list_pop);
	}

	private Intent nextStarted() {
		return shadowOf(host).getNextStartedActivity();
	}

	private void click(ExpandableListView tree, long packedPosition) {
		// performItemClick takes a flat list position, so the packed group or child position is
		// converted first; a null view and id 0 are enough for the listener.
		tree.performItemClick(null, tree.getFlatListPosition(packedPosition), 0);
	}

	@Test
	public void menuShowsUserAndOpensModules() throws Exception {
		EnterpriseCenterLeftMenu leftMenu = open(EnterpriseCenter.class);
		assertEquals("张经理", text(menu, R.id.fragment_enterprise_left_menu_name));
		assertEquals("ID: 1001", text(menu, R.id.fragment_enterprise_left_menu_id));
		assertEquals("快聘测试科技有限公司", text(menu, R.id.fragment_enterprise_left_menu_company));
		assertEquals("总部招聘 / 总部主账号", text(menu, R.id.fragment_enterprise_left_menu_company_identity_name));

		ExpandableListView tree = (ExpandableListView) menu.findViewById(R.id.myExpandableListView);
		assertEquals(5, tree.getExpandableListAdapter().getGroupCount());
		// Clicking group 1 expands it, clicking its child (1, 0) starts CustomerManager, and
		// clicking the group again collapses it.
		click(tree, ExpandableListView.getPackedPositionForGroup(1));
		assertTrue(tree.isGroupExpanded(1));
		click(tree, ExpandableListView.getPackedPositionForChild(1, 0));
		assertEquals(CustomerManager.class.getName(), nextStarted().getComponent().getClassName());
		// Opened from EnterpriseCenter, the module starts on top and the host stays; compare
		// moduleOpenedFromAnotherScreenClosesIt.
		assertFalse(host.isFinishing());
		click(tree, ExpandableListView.getPackedPositionForGroup(1));
		assertFalse(tree.isGroupExpanded(1));

		menu.findViewById(R.id.fragment_enterprise_left_menu_set).performClick();
		assertEquals(EnterpriseCenterLeftMenuSet.class.getName(), nextStarted().getComponent().getClassName());
		menu.findViewById(R.id.fragment_enterprise_left_menu_epcenter).performClick();
		Intent home = nextStarted();
		assertEquals(EnterpriseCenter.class.getName(), home.getComponent().getClassName());
		// The flag is tested with a bit mask because the intent may carry other flags as well.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		leftMenu.shortcutJump(60); // account management opened in its external mode
		// getIntExtra falls back to 0, so a missing extra fails this check instead of passing.
		assertEquals(2, nextStarted().getIntExtra("entryMode", 0));
	}

	@Test
	public void moduleOpenedFromAnotherScreenClosesIt() throws Exception {
		open(CustomerManager.class).shortcutJump(59);
		assertEquals(AlreadyRecommendManager.class.getName(), nextStarted().getComponent().getClassName());
		// The same kind of jump, from a host other than EnterpriseCenter, finishes the host.
		assertTrue(host.isFinishing());
	}

	@Test
	public void switchingToAnotherAccount() throws Exception {
		open(EnterpriseCenter.class);
		// Before the switch the statics hold 1 and 1 for the first account; after it they become 2
		// and 0.
		assertEquals(1, PermissionRole.USERINFO_TYPE);
		assertEquals(1, PermissionRole.HAS_SUBSIDIARY);
		String oldClientId = QuickJobApplication.getInstance().getEnterUserInfo().getClientId();
		TextView change = (TextView) menu.findViewById(R.id.fragment_enterprise_left_menu_company_identity_change);
		assertEquals(View.VISIBLE, change.getVisibility());
		// The change label is visible only for this user. Clicking it opens the account list, and
		// row 0, the current account, shows the tick.
		change.performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fragment_enterprise_left_menu_company_list_info).getVisibility());
		View current = accountRows().getChildAt(0);
		assertEquals(View.VISIBLE, current.findViewById(R.id.choose_this).getVisibility());

		accountRows().getChildAt(1).performClick();
		// peekNextStartedActivity does not consume the intent, so nextStarted() below still
		// returns it.
		TestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(EnterpriseCenter.class.getName(), nextStarted().getComponent().getClassName());
		UserInfo user = QuickJobApplication.getInstance().ReloadEnterUserInfo();
		assertEquals("2002", user.getCurrentAccount().getId());
		// The switch stores account 2002 as current, and its clientId differs from the one saved
		// before the switch.
		assertFalse(oldClientId.equals(user.getClientId()));
		assertEquals(2, PermissionRole.USERINFO_TYPE);
		assertEquals(0, PermissionRole.HAS_SUBSIDIARY);
	}

	@Test
	public void frozenAndDisabledAccountsAreRefused() throws Exception {
		open(EnterpriseCenter.class);
		Spanned frozen = (Spanned) ((TextView) accountRows().getChildAt(2)
				.findViewById(R.id.item_listview_enterprise_left_menu_company_name)).getText();
		// Row 2's label ends in a status suffix, and only that suffix is covered by the red
		// ForegroundColorSpan.
		assertEquals("招聘专员 / 普通账号/已冻结", frozen.toString());
		ForegroundColorSpan red = frozen.getSpans(0, frozen.length(), ForegroundColorSpan.class)[0];
		assertEquals("已冻结", frozen.subSequence(frozen.getSpanStart(red), frozen.getSpanEnd(red)).toString());
		accountRows().getChildAt(2).performClick();
		assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
		accountRows().getChildAt(4).performClick();
		assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
		// Neither refused row starts a screen, and the current account stays 2001.
		assertNull(nextStarted());
		assertEquals("2001", QuickJobApplication.getInstance().getEnterUserInfo().getCurrentAccount().getId());
	}

	@Test
	public void chatIconOpensChatHome() throws Exception {
		open(EnterpriseCenter.class);
		// Set to 0 before the click; the assertion at the end shows the click sets it back to 2.
		Config.CURRENT_KX_POSITION = 0;
		menu.findViewById(R.id.fragment_enterprise_left_menu_kuaixin).performClick();
		Intent chat = nextStarted();
		assertEquals(ScreenSplash.class.getName(), chat.getComponent().getClassName());
		// The userId extra contains the username qiye01 and the ID 1001 shown in the header.
		assertEquals("cqiye01_1001", chat.getStringExtra("userId"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", chat.getStringExtra("userPwd"));
		// No chat partner is passed from this entry point.
		assertNull(chat.getStringExtra("chattoUserId"));
		assertEquals(2, Config.CURRENT_KX_POSITION);
	}
}
