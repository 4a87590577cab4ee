/*
 * Signs in, opens the settings tab, and checks each settings action through its confirmation
 * dialog or toast. The history is first shown to be stored per user and to survive a restart.
 * Clearing messages must empty the in-memory history, the stored history and the recent list.
 * Clearing the cache must remove files under the app's file path. The test also covers the version
 * toast, the about screen's return button, and that logging out finishes the home screen and
 * closes the connection.
 */
package com.renvitia.quickMessage.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Services.Impl.HistoryService;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.model.NgnHistoryEvent.StatusType;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsTest {
	/**
	 * Set by the test and used by clickAndConfirm, so the test must assign it before any click.
	 */
	private ScreenHome home;

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void clearsHistoryAndCacheShowsAboutAndLogsOut() throws Exception {
		ImHost.startService();
		home = Robolectric.buildActivity(ScreenHome.class, ImHost.signIn(ImHost.USER, ImHost.PWD)).setup().get();
		home.findViewById(R.id.index_set).performClick();
		String me = quickMessage.user.getUserId();
		// One history event and one recent row give both clear actions something to remove.
		ScreenChat.addHistory(new NgnHistorySMSEvent("kefu01@chat.example", StatusType.Incoming));
		quickMessage.rosterDB.insert(new RecentRoster(me, "kefu01@chat.example"));

		// the history is kept per user and survives a restart
		assertFalse(restartedHistory(ImHost.USER).getEvents().isEmpty());
		assertTrue(restartedHistory("imtest01").getEvents().isEmpty());

		clickAndConfirm(R.id.txt_clear_message);
		assertEquals("成功清除所有聊天记录!", ShadowToast.getTextOfLatestToast());
		assertTrue(Engine.getInstance().getHistoryService().getEvents().isEmpty());
		// Clearing must reach the stored history as well, so a restarted service also starts
		// empty.
		assertTrue(restartedHistory(ImHost.USER).getEvents().isEmpty());
		assertTrue(quickMessage.rosterDB.getUserList(me).isEmpty());

		// A file placed in the app's file directory must be gone after the cache is cleared.
		File cached = new File(quickMessage.getFilepath(), "1.jpg");
		assertTrue(cached.createNewFile());
		clickAndConfirm(R.id.btn_clear_cache);
		assertEquals("成功清除缓存!", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		home.findViewById(R.id.txt_checkversion).performClick();
		assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.txt_about_kx).performClick();
		Intent about = shadowOf(home).getNextStartedActivity();
		ScreenAboutKx aboutKx = Robolectric.buildActivity(ScreenAboutKx.class, about).setup().get();
		aboutKx.findViewById(R.id.include_btn_return).performClick();
		assertTrue(aboutKx.isFinishing());

		// Logging out finishes the home screen; the disconnect is polled because it does not have
		// to be complete when the click returns.
		home.findViewById(R.id.btn_setting_exit).performClick();
		assertTrue(home.isFinishing());
		ImHost.waitFor(() -> !OpenfireNetService.mConnection.isConnected());
	}

	/**
	 * Clicks the view, confirms the dialog it opens and idles the main looper so the result toast
	 * and updates are posted before the checks.
	 */
	private void clickAndConfirm(int id) {
		home.findViewById(id).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setUserid comes before start and load so the service reads that user's stored history.
	 */
	private static HistoryService restartedHistory(String user) {
		HistoryService history = new HistoryService();
		history.setUserid(user);
		history.start();
		history.load();
		return history;
	}
}
