/*
 * Keeps one XMPP connection in a static field that the roster service and the screens share, and
 * builds a new one each time the service is created. Requests arrive as broadcasts, and each is
 * handed to a new OpenfireTask. The task's results come back on the main-thread handler and go out
 * again as broadcasts limited to this package. A received sign-in request stores its credentials,
 * so a later connect result can sign in again without being asked. Live chat messages reach the
 * history and the recent list through a packet listener.
 */
package com.renvitia.quickMessage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.renvitia.quickMessage.Screens.ScreenChat;
import com.renvitia.quickMessage.Screens.ScreenMessages;
import com.renvitia.quickMessage.Services.Impl.OpenfireTask;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

/**
 * Owns the XMPP connection. Screens (and the host app) talk to it by broadcasts: REQ_LOGIN,
 * REQ_LOAD_CARD and QUICKMESSAGE_LOGOUT in, RES_CONNECT, RES_LOGIN and RES_LOAD_CARD out. A start
 * command connects. The work runs in OpenfireTask, which reports back through the handler.
 */
public class OpenfireNetService extends Service {
	private static final String XMPP_DOMAIN = "im.example";
	private static final int XMPP_PORT = 5222;

	public static XMPPConnection mConnection;
	/** Chat server, "host" or "host:port"; read from R.string.im_host_ip at start unless already set. */
	public static String HostIP;
	public static String userId;
	private static VCard tempCard;

	private boolean directLogin = true;
	private String loginName;
	private String loginPassword;
	private BroadcastReceiver mBroadCastRecv;

	@Override
	public void onCreate() {
		super.onCreate();
		if (HostIP == null) {
			HostIP = getString(R.string.im_host_ip);
		}
		String[] hostAndPort = HostIP.split(":");
		ConnectionConfiguration config = new ConnectionConfiguration(hostAndPort[0],
				hostAndPort.length > 1 ? Integer.parseInt(hostAndPort[1]) : XMPP_PORT, XMPP_DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// presence is sent by updateStateToAvailable once the offline messages are fetched
		config.setSendPresence(false);
		mConnection = new XMPPConnection(config);
		// Registering with the engine is what makes Engine.start() return true, and it lets
		// BaseScreen and HistoryService reach this service.
		Engine.getInstance().mOpenfireService = this;
		registerBroadcast();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command launches another connect task. START_STICKY asks the system to
		// recreate the service after it has been killed.
		new OpenfireTask().execute(OpenfireTask.CONNECT_TASK, this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// This undoes the registerReceiver in onCreate, so the receiver lives exactly as long as
		// the service.
		unregisterReceiver(mBroadCastRecv);
		super.onDestroy();
	}

	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getString(R.string.OPENFIRE_ACTION_REQ_LOGIN));
		intentFilter.addAction(getString(R.string.OPENFIRE_ACTION_REQ_LOAD_CARD));
		intentFilter.addAction("QUICKMESSAGE_LOGOUT");
		mBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The credentials are kept in fields before signing in because the handler's
				// connect result reuses them for the automatic sign-in.
				if (action.equals(getString(R.string.OPENFIRE_ACTION_REQ_LOGIN))) {
					loginName = intent.getStringExtra(getString(R.string.REQ_LOGIN_USERNAME));
					loginPassword = intent.getStringExtra(getString(R.string.REQ_LOGIN_PASSWORD));
					login();
				} else if (action.equals(getString(R.string.OPENFIRE_ACTION_REQ_LOAD_CARD))) {
					new OpenfireTask().execute(OpenfireTask.LOAD_VCARD, OpenfireNetService.this,
							intent.getStringExtra(getString(R.string.REQ_CARD_USER)));
				} else if (action.equals("QUICKMESSAGE_LOGOUT")) {
					new OpenfireTask().execute(OpenfireTask.LOGOUT_TASK, OpenfireNetService.this);
				}
			}
		};
		// From API 33 a runtime receiver must declare whether it is exported. Not exported means
		// only this app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadCastRecv, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadCastRecv, intentFilter);
		}
	}

	private void login() {
		new OpenfireTask().execute(OpenfireTask.LOGIN_TASK, this, loginName, loginPassword,
				Presence.Type.available);
	}

	private void sendResult(Intent intent) {
		// Setting the package keeps the result broadcasts inside this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/** Results of OpenfireTask: 11 connect done, 2/3 login passed/failed, 8 vCard loaded. */
	private final Handler mListHander = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			// The handler runs on the main looper, so OpenfireTask can post from its worker thread
			// while the broadcasts and any follow-up login start on the main thread.
			switch (msg.what) {
			case 11:
				boolean connected = mConnection.isConnected();
				intent = new Intent(getString(R.string.OPENFIRE_ACTION_RES_CONNECT));
				intent.putExtra(getString(R.string.RES_LOGIN_RESULT), connected);
				sendResult(intent);
				// Automatic sign-in needs three things: directLogin left on, a live connection,
				// and credentials from an earlier REQ_LOGIN broadcast. Before any such broadcast
				// loginName is null and nothing happens.
				if (directLogin && connected && loginName != null) {
					login();
				}
				break;
			case 2:
			case 3:
				intent = new Intent(getString(R.string.OPENFIRE_ACTION_RES_LOGIN));
				// One boolean extra carries the outcome: true for 2 and false for 3.
				intent.putExtra(getString(R.string.RES_LOGIN_RESULT), msg.what == 2);
				sendResult(intent);
				break;
			case 8:
				intent = new Intent(getString(R.string.OPENFIRE_ACTION_RES_LOAD_CARD));
				// The task's data bundle is forwarded as it is, so its keys become the response's
				// extras.
				intent.putExtras(msg.getData());
				sendResult(intent);
				break;
			}
		}
	};

	public Handler getListHander() {
		return mListHander;
	}

	public Connection getXMPPConnection() {
		return mConnection;
	}

	public String getLoginUser() {
		return userId;
	}

	public void setDirectLogin(boolean directLogin) {
		this.directLogin = directLogin;
	}

	/** Listens for chat messages (a second call keeps one listener): each goes into the history and the recent list. */
	public void initMsgService() {
		mConnection.removePacketListener(mMsgListener);
		// stored messages (those with the offline element) are OpenfireTask.getOffLineMsg's
		mConnection.addPacketListener(mMsgListener, new AndFilter(new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat),
				new NotFilter(new PacketExtensionFilter("offline", "http://jabber.org/protocol/offline"))));
	}

	private final PacketListener mMsgListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			// Packets without a body are dropped, so no empty entry reaches the history.
			if (message.getBody() == null) {
				return;
			}
			// The bare address drops the resource, so "bob@host/phone" becomes "bob@host". That is
			// the form ScreenChat compares with its friendId.
			NgnHistorySMSEvent event = new NgnHistorySMSEvent(StringUtils.parseBareAddress(packet.getFrom()),
					NgnHistoryEvent.StatusType.Incoming);
			event.setContent(OpenfireTask.messageContent(message));
			ScreenChat.addHistory(event);
			ScreenMessages.addMessage(event);
		}
	};

	/** Loads a user's card now, on the calling thread; null when signed out or on error. */
	public VCard getVcard(String jid) {
		if (!mConnection.isAuthenticated()) {
			return null;
		}
		VCard vCard = new VCard();
		try {
			// This blocks on a server round trip, which is why ScreenContacts calls it from a
			// background thread.
			vCard.load(mConnection, jid);
		} catch (XMPPException e) {
			return null;
		}
		return vCard;
	}

	public static void setTempCard(VCard card) {
		tempCard = card;
	}

	public static VCard getTempCard() {
		return tempCard;
	}

	public static void updateStateToAvailable(Connection connection) {
		// The connection is configured not to send presence on sign-in, so no available presence
		// goes out until this is called.
		connection.sendPacket(new Presence(Presence.Type.available));
	}
}
