// Stand-in for the hosted chat service's login screen (its UI library is not served): the static
// login(...) calls hand on to this app's own IM module, whose ScreenSplash signs in to the XMPP
// server with the chat user name and password and, given a peer, opens the chat with it.
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;

import com.renvitia.quickMessage.Screens.ScreenSplash;

public class LoginActivity {

	/** Signs in to chat and opens the chat home. ScreenSplash takes no nick or avatar, so they go unused. */
	public static void login(Context context, String userName, String password, String nick, String avatar) {
		login(context, userName, password, nick, avatar, null, null);
	}

	/** Signs in to chat and opens the chat with chattoUserId, titled chattoUserName. */
	public static void login(Context context, String userName, String password, String nick, String avatar,
			String chattoUserName, String chattoUserId) {
		Intent intent = new Intent(context, ScreenSplash.class);
		intent.putExtra("userId", userName);
		intent.putExtra("userPwd", password);
		if (chattoUserId != null) {
			intent.putExtra("chattoUserName", chattoUserName);
			intent.putExtra("chattoUserId", chattoUserId);
		}
		context.startActivity(intent);
	}
}
