/*
 * The screen registers itself in the static shown field while it is resumed and clears it on
 * pause, so only a visible chat window gets refreshed. Every message, sent or received, goes
 * through addHistory. addHistory stores the message in HistoryService and, when the visible chat's
 * contact matches, reloads the list on the UI thread. The list is always rebuilt from the history
 * rather than appended to. A reconnect broadcast triggers the same reload.
 */
package com.renvitia.quickMessage.Screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.media.NgnMediaType;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.model.NgnHistoryEvent.StatusType;
import com.obveLin.ngn.model.NgnHistorySMSEvent;
import com.obveLin.ngn.utils.NgnStringUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Chat window with the contact given by the extras "friendId" and "friendName": the history with
 * that contact, sending text, and the contact's messages as they arrive.
 */
public class ScreenChat extends BaseScreen implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** The chat window on screen; addHistory tells it of new messages. */
	private static volatile ScreenChat shown;

	private String friendId;
	private String friendName;
	private EditText input;
	private ArrayAdapter<NgnHistorySMSEvent> adapter;
	private BroadcastReceiver mBroadCastRecv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		friendId = getIntent().getStringExtra("friendId");
		friendName = getIntent().getStringExtra("friendName");
		// Without a display name the user part of the JID is used, so "bob@host" shows as "bob".
		if (friendName == null || friendName.length() == 0) {
			friendName = StringUtils.parseName(friendId);
		}
		((TextView) findViewById(R.id.include_text_title)).setText(friendName);
		findViewById(R.id.include_btn_return).setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		input = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<NgnHistorySMSEvent>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				NgnHistorySMSEvent event = getItem(position);
				// Content with the picture prefix shows as a placeholder. Incoming messages are
				// labelled with the contact's name and all others with the local user's label.
				String content = event.getContent().startsWith("图片消息|") ? "[图片消息]" : event.getContent();
				view.setText((event.getStatus() == StatusType.Incoming ? friendName : "我") + ": " + content);
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.chat_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		// after a reconnect, show what came in meanwhile
		mBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadHistory();
			}
		};
		// The receiver is registered from API 33 on as not exported, like the service's, so only
		// this app's reconnect broadcast reaches it.
		IntentFilter intentFilter = new IntentFilter(getString(R.string.OPENFIRE_ACTION_RECONNECTED));
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadCastRecv, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadCastRecv, intentFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The global screen state records which chat is open while this screen is resumed. onPause
		// resets it to "SCREEN_OUT" and an empty user, not null.
		quickMessage.setCurrentScreen("SCREEN_CHAT");
		quickMessage.setCurrentChatUser(friendId);
		// shown is set before the first load, so a message arriving from now on also refreshes
		// this window.
		shown = this;
		loadHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shown = null;
		quickMessage.setCurrentScreen("SCREEN_OUT");
		quickMessage.setCurrentChatUser("");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadCastRecv);
		super.onDestroy();
	}

	/**
	 * This rebuilds the list from a snapshot of the whole history. An entry is kept only when its
	 * remote party equals friendId exactly, case included.
	 */
	private void loadHistory() {
		adapter.clear();
		for (NgnHistoryEvent event : Engine.getInstance().getHistoryService().getEvents()) {
			if (event.getMediaType() == NgnMediaType.SMS
					&& NgnStringUtils.equals(friendId, event.getRemoteParty(), false)) {
				adapter.add((NgnHistorySMSEvent) event);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The only other view with this listener is the send button.
		if (v.getId() == R.id.include_btn_return) {
			finish();
			return;
		}
		String text = input.getText().toString();
		// Only an empty input is ignored; whitespace-only text is sent.
		if (text.length() == 0) {
			return;
		}
		// When signed out, a toast is shown and the text stays in the input so it is not lost.
		if (!OpenfireNetService.mConnection.isAuthenticated()) {
			Toast.makeText(this, "网络未连接，发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = new Message(friendId, Message.Type.chat);
		// the receiver's offline path reads the sender's name from the subject
		msg.setSubject(quickMessage.s_MyUserID);
		msg.setBody(text);
		OpenfireNetService.mConnection.sendPacket(msg);
		// The outgoing entry is keyed to friendId, so loadHistory shows it in the same
		// conversation as the contact's replies.
		NgnHistorySMSEvent event = new NgnHistorySMSEvent(friendId, StatusType.Outgoing);
		event.setContent(text);
		addHistory(event);
		ScreenMessages.addMessage(event);
		input.setText("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String content = adapter.getItem(position).getContent();
		if (content.startsWith("图片消息|")) {
			Intent intent = new Intent(this, ImageBrowser.class);
			intent.putExtra("ImageUrl", content.split("\\|")[2]);
			startActivity(intent);
		}
	}

	/** Stores a message in the signed-in user's history; safe on any thread. */
	public static void addHistory(NgnHistorySMSEvent event) {
		// The message is stored first. Then, if it belongs to the visible chat, the list is
		// reloaded.
		Engine.getInstance().getHistoryService().addEvent(event);
		// shown is read once into a local, so an onPause on the UI thread cannot null it between
		// the check and the use.
		final ScreenChat chat = shown;
		if (chat != null && event.getRemoteParty().equals(chat.friendId)) {
			chat.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chat.loadHistory();
				}
			});
		}
	}
}
