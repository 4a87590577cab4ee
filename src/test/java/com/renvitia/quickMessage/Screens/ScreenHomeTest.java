/*
 * Signs in and builds the home screen, then switches tabs and checks the title, the text and icon
 * colours of the tab buttons, and which of the three fragments is hidden. Finally it sends a
 * failed connect-result broadcast and expects the network-error toast.
 */
package com.renvitia.quickMessage.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.renvitia.quickMessage.ImHost;
import com.renvitia.quickMessage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenHomeTest {

	@After
	public void tearDown() throws Exception {
		ImHost.disconnect();
	}

	@Test
	public void tabsSwitchAndReceiverToastsShow() {
		ImHost.startService();
		ScreenHome home = Robolectric.buildActivity(ScreenHome.class, ImHost.signIn(ImHost.USER, ImHost.PWD))
				.setup().get();
		TextView title = home.findViewById(R.id.include_text_title);
		Button messages = home.findViewById(R.id.index_message);
		Button contacts = home.findViewById(R.id.index_Contacts);
		// The selected tab's text and icon are compared against this colour resource.
		int blue = home.getResources().getColor(R.color.blue_3);
		assertEquals("最近联系人", title.getText().toString());

		contacts.performClick();
		// Idling the main looper lets the fragment transaction and the view updates posted by the
		// click run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("通讯录", title.getText().toString());
		assertEquals(blue, contacts.getCurrentTextColor());
		// The icon itself must change colour, not only the label, so its centre pixel is compared.
		assertEquals(blue, topIconColor(contacts));
		assertTrue(topIconColor(messages) != blue);
		// Switching to contacts hides fragment_1 and shows fragment_2.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_1).isHidden());
		assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_2).isHidden());

		home.findViewById(R.id.index_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("设置", title.getText().toString());
		// Moving to settings must take the highlight off the contacts button.
		assertTrue(contacts.getCurrentTextColor() != blue);
		assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_3).isHidden());

		// A false login result in the connect-result broadcast must show the network-error toast,
		// even while the settings tab is showing.
		home.sendBroadcast(new Intent(home.getString(R.string.OPENFIRE_ACTION_RES_CONNECT))
				.putExtra(home.getString(R.string.RES_LOGIN_RESULT), false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法连接服务器，请检查网络！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Index 1 of getCompoundDrawables is the top drawable, and it must be a BitmapDrawable or the
	 * cast throws. Only the centre pixel of the bitmap is read, so a colour counts only where the
	 * icon bitmap itself carries it.
	 */
	private static int topIconColor(Button button) {
		Bitmap icon = ((BitmapDrawable) button.getCompoundDrawables()[1]).getBitmap();
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}
}
