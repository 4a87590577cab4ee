/*
 * Signs in imtest01, saves a new nickname and avatar to the user's card, then requests the card
 * again the way sign-in does until the fresh nickname comes back. It then checks that
 * ImageViewAsyncTask delivers the avatar for a view tagged with the user id, and that the avatar
 * is written to the cache directory.
 */
package com.renvitia.quickMessage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.renvitia.quickMessage.Config;
import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Screens.ScreenHome;
import com.renvitia.quickMessage.Utils.ImageViewAsyncTask;
import com.renvitia.quickMessage.quickMessage;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void savedCardLoadsAgainAndGivesTheListAvatar() {
		ImHost.startService();
		ScreenHome home = Robolectric.buildActivity(ScreenHome.class, ImHost.signIn("imtest01", "123456")).setup().get();
		User me = quickMessage.user;
		// nanoTime makes the nickname unique, so a card saved by an earlier run cannot satisfy the
		// wait below.
		String nick = "测试" + System.nanoTime();
		me.setNickName(nick);
		// A small solid-red bitmap is enough to give the card an avatar.
		Bitmap avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		avatar.eraseColor(Color.RED);
		me.setAvatar(avatar);
		me.save();

		// load it again the way the sign-in does
		Intent load = new Intent(home.getString(R.string.OPENFIRE_ACTION_REQ_LOAD_CARD))
				.putExtra(home.getString(R.string.REQ_CARD_USER), me.getUserId());
		// Each poll that does not see the new nickname sends the load request again, so a load
		// that returned the old card is retried.
		ImHost.waitFor(() -> {
			if (nick.equals(OpenfireNetService.getTempCard().getNickName())) {
				return true;
			}
			home.sendBroadcast(load);
			return false;
		});
		assertNotNull(OpenfireNetService.getTempCard().getAvatar());

		// The view is tagged with the user id, the same id the task is given to load.
		ImageView view = new ImageView(home);
		view.setTag(me.getUserId());
		// A one-element array lets the callback lambda store the bitmap, since captured locals
		// must be effectively final.
		Bitmap[] shown = new Bitmap[1];
		new ImageViewAsyncTask((bitmap, imageView) -> shown[0] = bitmap, me.getUserId(), view, true)
				.execute(me.getUserId());
		ImHost.waitFor(() -> shown[0] != null);
		// The avatar is cached as a file named by the user id under the avatar folder of the cache
		// path.
		assertTrue(new File(Config.QUICKMESSAGE_CACHE_PATH + "avatar/" + me.getUserId()).exists());
	}
}
