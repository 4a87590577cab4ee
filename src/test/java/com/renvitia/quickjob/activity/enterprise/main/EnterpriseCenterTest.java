/*
 * Tests the enterprise home screen: the company header, image pager, shortcut grid and unread
 * badge, the version check, the customer-service chat and the silent chat sign-in. setUp resets
 * the static Config.CURRENT_KX_POSITION and the left menu's static listData. open() then builds
 * the screen and waits for the company name, the badge and the menu tree, so every test starts
 * from a loaded home. Shortcut cells are addressed by grid position, four per row. Most checks
 * follow a click to the Intent it starts, a toast or a dialog.
 */
package com.renvitia.quickjob.activity.enterprise.main;

import static com.renvitia.quickjob.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.Screens.ScreenSplash;
import com.renvitia.quickjob.QuickJobApplication;
import com.renvitia.quickjob.R;
import com.renvitia.quickjob.TestSupport;
import com.renvitia.quickjob.activity.enterprise.headhunter.CustomerManager;
import com.renvitia.quickjob.activity.user.message.EnterpriseMessageCenterActivity;
import com.renvitia.quickjob.config.Config;
import com.renvitia.quickjob.fragment.enterprise.EnterpriseCenterLeftMenu;
import com.renvitia.quickjob.net.api.enterprise.EnterpriseAPI;
import com.renvitia.quickjob.sn.model.Base;
import com.renvitia.quickjob.sn.model.InformationStatistics;
import com.renvitia.quickjob.sn.model.UserOperationItem;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseCenterTest {

	@Rule
	public final TestRule backend = TestSupport.signedIn();

	private ActivityController<EnterpriseCenter> controller;
	private EnterpriseCenter center;

	@Before
	public void setUp() throws Exception {
		// Both values are static and outlive a single test; open() waits for listData to become
		// non-empty, so an entry left over from an earlier test would end that wait early.
		Config.CURRENT_KX_POSITION = 0;
		EnterpriseCenterLeftMenu.listData.clear();
	}

	/** Opens the home and waits for the company, the unread count and the left menu's module tree. */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(EnterpriseCenter.class).setup();
		center = controller.get();
		TestSupport.await(() -> text(center, R.id.ep_center_main_img_company_name).length() > 0
				&& badge().getVisibility() == View.VISIBLE && !EnterpriseCenterLeftMenu.listData.isEmpty());
	}

	private View cell(int index) {
		ViewGroup grid = (ViewGroup) center.findViewById(R.id.ep_center_main_nsgrid_shortcut);
		// Maps a flat index to a row and a column of four: index 7 is row 1, column 3, and index 4
		// is the first cell of the second row.
		return ((ViewGroup) grid.getChildAt(index / 4)).getChildAt(index % 4);
	}

	private String title(int index) {
		return text(cell(index), R.id.item_gridview_ep_shortcut_title);
	}

	/**
	 * Looked up from the whole screen, so it resolves to the first view with that ID in the view
	 * tree.
	 */
	private TextView badge() {
		return (TextView) center.findViewById(R.id.item_gridview_ep_shortcut_message_num);
	}

	private Intent nextStarted() {
		return shadowOf(center).getNextStartedActivity();
	}

	@Test
	public void homeShowsCompanyPagerAndUnreadCountAndBackExits() throws Exception {
		open();
		assertEquals("快聘测试科技有限公司", text(center, R.id.ep_center_main_img_company_name));
		assertEquals("会员有效期:2025-01-01至2026-12-31", text(center, R.id.ep_center_main_img_company_time1));
		TextView downloads = (TextView) center.findViewById(R.id.ep_center_main_img_company_can_download);
		assertEquals("您还可下载简历: 12 份", downloads.getText().toString());
		// The first ForegroundColorSpan in the download text must cover exactly the number 12, so
		// only the count itself is coloured by that span.
		SpannableStringBuilder styled = new SpannableStringBuilder(downloads.getText());
		ForegroundColorSpan red = styled.getSpans(0, styled.length(), ForegroundColorSpan.class)[0];
		assertEquals("12", styled.subSequence(styled.getSpanStart(red), styled.getSpanEnd(red)).toString());
		assertEquals("您还可发布职位: 5 个", text(center, R.id.ep_center_main_img_company_can_apply));
		assertEquals(4, ((ViewPager) center.findViewById(R.id.ep_center_main_viewpager)).getAdapter().getCount());
		assertEquals(4, ((LinearLayout) center.findViewById(R.id.ep_center_main_layout_page_dots)).getChildCount());
		assertEquals("8", badge().getText().toString()); // 3 + 5 + 0 unread in the seed

		// A second activity is opened so the test can show that the back key on the home finishes
		// it as well as the home.
		EnterpriseShortcutAdd other = Robolectric.buildActivity(EnterpriseShortcutAdd.class).setup().get();
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(center.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void badgeIsCappedAt99() throws Exception {
		open();
		Gson gson = new Gson();
		List<Object> counts = new ArrayList<Object>(Arrays.asList(
				gson.fromJson("{informationCount:'60'}", InformationStatistics.class),
				gson.fromJson("{informationCount:'40'}", InformationStatistics.class)));
		// onCompleteData is fed two counts directly under API code 2901; 60 + 40 = 100 exceeds 99,
		// so the badge shows 99+ instead of the number.
		center.onCompleteData(counts, gson.fromJson("{responseCode:'129110'}", Base.class), 2901);
		assertEquals("99+", badge().getText().toString());
	}

	@Test
	public void appBelowMinimumVersionMustUpdate() throws Exception {
		// the manifest's version is 1.0
		System.setProperty("backend.minAppVersion", "1.1");
		// The property is cleared in finally so the raised minimum version never reaches later
		// tests, even when an assertion fails.
		try {
			open();
			Dialog update = null;
			// The update dialog is picked from all shown dialogs as a showing one with the
			// one-button content view; if several match, the last one wins.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(R.id.job_dialog_one_btn_content) != null) {
					update = dialog;
				}
			}
			assertTrue(text(update.getWindow().getDecorView(), R.id.job_dialog_one_btn_content).contains("必须更新"));
			// The dialog must not be cancellable, and its single button must start an ACTION_VIEW
			// Intent and finish the home.
			assertFalse(shadowOf(update).isCancelable());
			update.findViewById(R.id.job_dialog_one_btn_btn).performClick();
			assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
			assertTrue(center.isFinishing());
		} finally {
			System.clearProperty("backend.minAppVersion");
		}
	}

	@Test
	public void shortcutsOpenAddAndDelete() throws Exception {
		open();
		assertEquals(Arrays.asList("消息中心", "客户管理", "拟推荐管理", "职位管理", "添加快捷方式"),
				Arrays.asList(title(0), title(1), title(2), title(3), title(4)));
		// With five items the grid's cell 7, the last of the second row, still exists but is made
		// invisible.
		assertEquals(View.INVISIBLE, cell(7).getVisibility());

		cell(1).performClick();
		assertEquals(CustomerManager.class.getName(), nextStarted().getComponent().getClassName());
		cell(0).performClick();
		assertEquals(EnterpriseMessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

		cell(4).performClick();
		Intent add = nextStarted();
		assertEquals(EnterpriseShortcutAdd.class.getName(), add.getComponent().getClassName());
		// The eight offered choices are also held in the application object's list parameter,
		// which the add screen's list then shows.
		List<Object> offered = QuickJobApplication.getInstance().getListParam();
		assertEquals(8, offered.size()); // the 11 module children less the 3 shortcuts
		EnterpriseShortcutAdd addScreen = Robolectric.buildActivity(EnterpriseShortcutAdd.class, add).setup().get();
		ListView list = (ListView) addScreen.findViewById(R.id.enterprise_shortcut_add_list);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("猎头客户", ((UserOperationItem) list.getAdapter().getItem(0)).getOperaterName());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The add screen finishes after a choice, and the test waits because this does not happen
		// at once.
		TestSupport.await(addScreen::isFinishing);
		assertTrue(addScreen.isFinishing());

		// Pausing and resuming the home reloads the grid, which then shows the new shortcut in
		// cell 4 and moves the add cell to 5.
		controller.pause().resume();
		TestSupport.await(() -> "猎头客户".equals(title(4)));
		assertEquals("添加快捷方式", title(5));

		// A long click shows the delete mark on that cell, while a long click on cell 0 leaves it
		// invisible there.
		cell(1).performLongClick();
		View delete = cell(1).findViewById(R.id.item_gridview_ep_shortcut_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// told apart from the unread badge by its colour
		assertNotEquals(((GradientDrawable) ((ImageView) delete).getDrawable()).getColor().getDefaultColor(),
				((GradientDrawable) badge().getBackground()).getColor().getDefaultColor());
		cell(0).performLongClick();
		assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.item_gridview_ep_shortcut_delete).getVisibility());
		// After a successful delete the later shortcuts move left by one, so cell 1 shows the
		// former cell 2 and the add cell is back at 4.
		delete.performClick();
		TestSupport.await(() -> "拟推荐管理".equals(title(1)));
		assertEquals("已成功删除快捷方式！", ShadowToast.getTextOfLatestToast());
		assertEquals("添加快捷方式", title(4));
	}

	@Test
	public void deletingAGoneShortcutFails() throws Exception {
		open();
		final boolean[] gone = new boolean[1];
		// The shortcut is deleted first through a separate EnterpriseAPI, so the home's own delete
		// from cell 1 then fails; the home is not reloaded and keeps showing the old title.
		new EnterpriseAPI(new Handler(), new SNRequestDataListener() {
			@Override
			public void onCompleteData(List<Object> listData, Base base, int whichAPI) {
				gone[0] = "215020".equals(base.getResponseCode());
			}

			@Override
			public void onError(Exception exception, int whichAPI) {
			}
		}).deleteOperationShortcuts("3001");
		TestSupport.await(() -> gone[0]);
		cell(1).performLongClick();
		cell(1).findViewById(R.id.item_gridview_ep_shortcut_delete).performClick();
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("删除快捷方式失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("客户管理", title(1));

		// a delete that gets no answer closes its dialog too
		TestSupport.offline();
		cell(1).performLongClick();
		cell(1).findViewById(R.id.item_gridview_ep_shortcut_delete).performClick();
		// The dialog is checked as showing right after the click, so the later wait proves that it
		// was closed after the request and was not simply never shown.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void customServiceButtonOpensChatWithServiceAccount() throws Exception {
		open();
		center.findViewById(R.id.ep_center_main_txt_customservice).performClick();
		Intent chat = nextStarted();
		assertEquals(ScreenSplash.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the signed-in account's chat ID and password plus the service
		// account as its peer, all compared as literal strings.
		assertEquals("cqiye01_1001", chat.getStringExtra("userId"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", chat.getStringExtra("userPwd"));
		assertEquals("客服", chat.getStringExtra("chattoUserName"));
		assertEquals("kefu01", chat.getStringExtra("chattoUserId"));
	}

	@Test
	public void homeSignsIntoChatSilently() throws Exception {
		// the host's part: the chat service runs before the home sends it the sign-in request
		Robolectric.buildService(OpenfireNetService.class).create();
		// Signing in as another account sets the static Config.CURRENT_KX_POSITION to 2, and the
		// home starts the chat service instead of any activity.
		TestSupport.signIn("qiye02");
		center = Robolectric.buildActivity(EnterpriseCenter.class).setup().get();
		assertEquals(2, Config.CURRENT_KX_POSITION);
		assertNull(nextStarted());
		assertEquals(OpenfireNetService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The static connection is captured before the wait, and the login broadcast is the signal
		// that the connection has been authenticated.
		final XMPPConnection connection = OpenfireNetService.mConnection;
		final Application app = RuntimeEnvironment.getApplication();
		TestSupport.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
				app.getString(R.string.OPENFIRE_ACTION_RES_LOGIN).equals(sent.getAction())));
		assertTrue(connection.isAuthenticated());
		assertTrue(connection.getUser().startsWith("cqiye02_1005@"));
		Thread disconnect = new Thread(connection::disconnect); // Smack 3.2.1's disconnect can hang
		// A daemon thread with a bounded join keeps a hanging disconnect from stalling the test
		// run or the JVM's exit.
		disconnect.setDaemon(true);
		disconnect.start();
		disconnect.join(3000);
	}
}
