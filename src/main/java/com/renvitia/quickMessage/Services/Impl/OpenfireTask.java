/*
 * Runs one XMPP operation per task off the UI thread, chosen by the integer code in the first
 * parameter, against the connection of the Openfire service passed second, and reports results to
 * that service's list handler as numbered messages. Login connects first if needed, authenticates,
 * starts and loads the history store, then fetches offline messages on a separate thread. Those
 * messages become history events and recent-contact rows with unread counts and are removed from
 * the server, and only then is presence set to available. The static messageContent also writes
 * picture and voice attachments to the cache directory and builds a labelled content string.
 */
package com.renvitia.quickMessage.Services.Impl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvitia.quickMessage.Config;
import com.renvitia.quickMessage.Engine;
import com.renvitia.quickMessage.OpenfireNetService;
import com.renvitia.quickMessage.R;
import com.renvitia.quickMessage.Screens.ScreenChat;
import com.renvitia.quickMessage.Utils.Utility;
import com.renvitia.quickMessage.model.RecentRoster;
import com.renvitia.quickMessage.model.User;
import com.renvitia.quickMessage.quickMessage;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smackx.OfflineMessageHeader;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.VCard;

//继承AsyncTask类 
public class OpenfireTask extends AsyncTask<Object, Object, Object> {
	
	public static final String TAG = OpenfireTask.class.getCanonicalName();
	/**
	 * Task codes read from the first parameter; they choose both the background branch and how
	 * onPostExecute reports the result.
	 */
	public final static int LOGIN_TASK = 0;
	public final static int CONNECT_TASK = 1;
	public final static int LOAD_VCARD = 2;
	public final static int SAVE_VCARD = 3;
	public final static int LOGOUT_TASK = 4;
	/**
	 * Set in doInBackground and read again in onPostExecute, so the result is always interpreted
	 * by the branch that produced it.
	 */
	public int doCode = -1;
	public OpenfireNetService service;
	public String errorStr = "";
	/**
	 * filePath and filename are static and rewritten by every messageContent call, so they hold
	 * the last saved attachment's path and name.
	 */
	public static String filePath;
 
    public static String filename;
    /**
     * Last timestamp used for an attachment name, shared by all calls so names keep increasing.
     */
    private static long lastFileTime;

    File file;
  
    protected Object doInBackground(Object... param) {
    	// Parameter layout: [0] task code as Integer, [1] the service; login adds [2] user name,
    	// [3] password, [4] Presence.Type; LOAD_VCARD adds [2] the user name; SAVE_VCARD adds [2]
    	// the VCard.
    	doCode = (Integer) param[0];
    	service = (OpenfireNetService) param[1];
    	Object retObj = null;
    	// With no service nothing runs and onPostExecute receives null.
    	if(service == null)
    		return null;
    	switch(doCode)
    	{
    		case LOGIN_TASK:
    			String username = (String) param[2];
    			String password = (String) param[3];
    			Presence.Type login_status = (Presence.Type) param[4];
    			retObj = new Boolean(this.Login(username, password, login_status));
    			return retObj;
    		case CONNECT_TASK:
    			// When already connected retObj stays null, so onPostExecute sends no
    			// connect-finished message.
    			if(!service.getXMPPConnection().isConnected())
    			{
    				boolean bResult = false;
    				bResult = this.connectToService(OpenfireNetService.HostIP);
    				retObj = bResult;
    			}
				break;
    		case LOGOUT_TASK:
    		{
    			boolean bResult = false;
    			bResult = this.Logout();
    			retObj = bResult;
    			break;
    		}
    		case LOAD_VCARD:
    		{
    			// A null result here, like a failed load, is reported as a false card result.
    			if(!service.getXMPPConnection().isAuthenticated()){
    				retObj = null;
    				break;
    			}
    			String userName = (String)param[2];
    			VCard tempCard = new VCard();
    			try {
					tempCard.load(service.getXMPPConnection(), userName);
				} catch (XMPPException e) {
					tempCard = null;
				}
    			retObj = tempCard;
    			break;
    		}
    		case SAVE_VCARD:
    		{
    			boolean bResult = false;
    			// Unauthenticated or failing saves yield false; onPostExecute has no branch for
    			// this code or for logout, so neither result produces a handler message.
    			if(service.getXMPPConnection() != null && service.getXMPPConnection().isAuthenticated())
    			{
    				VCard tempVCard = (VCard)param[2];
				    try {
				        tempVCard.save(service.getXMPPConnection());
				        bResult = true;
				    } catch (XMPPException e) {
				    	bResult = false;
				    	e.printStackTrace();
				    }
				    catch(Exception ee)
				    {
				    	ee.printStackTrace();
				    	bResult = false;
				    }
    			}
    			retObj = bResult;
    			break;
    		}
    			
    	}
    	return retObj;
    }

    /**
     * Runs on the UI thread; handler message 11 signals a fresh connection, 2 and 3 login success
     * and failure, and 8 a vCard load with its success flag stored under the RES_CARD_RESULT
     * string as key.
     */
    protected void onPostExecute(Object result) {
    	Message msg;
    	Bundle bundle;
        switch(doCode)
        {
        	case CONNECT_TASK:
        		if(result != null)
        		{
            		service.getListHander().sendEmptyMessage(11);
        			Log.d("start","openfiretask connect finished");
        		}
        		break;
        	case LOGIN_TASK:
        		if((boolean)result)
        			service.getListHander().sendEmptyMessage(2);
        		else 
        			service.getListHander().sendEmptyMessage(3);
        		break;
        	case LOAD_VCARD:
        		// A failed load leaves the previously stored card in place but still sends message
        		// 8 with false.
        		if(result != null)
        			OpenfireNetService.setTempCard((VCard)result);
        		bundle = new Bundle();
        		bundle.putBoolean(service.getResources().getString(R.string.RES_CARD_RESULT), result != null);
        		msg = new Message();
        		msg.what = 8;
        		msg.setData(bundle);
        		service.getListHander().sendMessage(msg);
        		break;
        }
    }
    
	/**
	 * Returns the connection's real state after one connect attempt: exceptions are only logged,
	 * so a failed attempt yields false rather than throwing, and a null connection returns false
	 * at once.
	 */
	public boolean connectToService(String HostIP)
	{
		boolean bResult = false;
		if(OpenfireNetService.mConnection == null)
			return false;
		try {
			OpenfireNetService.mConnection.connect();
		} catch (Exception e) {
			Log.d(TAG, "Connecting::" + e.toString());
		}
		bResult = OpenfireNetService.mConnection.isConnected();
		return bResult;
	}
	
	/**
	 * Reports true when already disconnected; otherwise disconnects with an unavailable presence
	 * and reports success only if the connection is no longer authenticated.
	 */
	public boolean Logout()
	{
		boolean bResult = true;
		if(OpenfireNetService.mConnection.isConnected())
		{
			// 状态设置为离开
			Presence presence = new Presence(Presence.Type.unavailable);
			OpenfireNetService.mConnection.disconnect(presence);
			bResult = OpenfireNetService.mConnection.isAuthenticated() ? false : true;
		}
		return bResult;
	}
	
	/**
	 * Returns true only when the connection ends up authenticated; every exception is logged with
	 * the task code and leaves false. An already authenticated connection skips login, still
	 * counts as success and repeats the setup below.
	 */
	public boolean Login(String username, String password, Presence.Type login_status) {
		boolean flag = false;

		try
		{	
			if(!OpenfireNetService.mConnection.isConnected())
	    	{
	    		connectToService(OpenfireNetService.HostIP);
	    	}
				if (OpenfireNetService.mConnection.isConnected()&&!OpenfireNetService.mConnection.isAuthenticated())
				{
					// The fixed resource makes the full JID end with "/quickMessage".
					OpenfireNetService.mConnection.login(username, password, "quickMessage");
				}	
				if(OpenfireNetService.mConnection.isAuthenticated())
				{
					OpenfireNetService.userId = OpenfireNetService.mConnection.getUser();
					
					// The global user's id comes from the service's login user, while the history
					// store below is keyed by the username argument.
					quickMessage.user = new User();
					
					//连接成功初始化全局变量中的用户ID
					quickMessage.user.setUserId(service.getLoginUser());			
					quickMessage.user.setPassword(password);

					Engine.getInstance().getHistoryService().setUserid(username);
					// History is loaded only if its service starts.
					boolean succ = Engine.getInstance().getHistoryService().start();
					if(succ)
						Engine.getInstance().getHistoryService().load();

					//登录成功后首先获取用户离线消息
					new Thread(new Runnable() {  
					public void run() { 
						try {
							getOffLineMsg();
						} 
						catch (XMPPException e) {
							e.printStackTrace();
						}						
					   }
					}).start();
					
					flag = true;
				}

		}
		catch (XMPPException xe)
		{
			xe.printStackTrace();
			Log.d(TAG, this.doCode + "::" + xe.getXMPPError());
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			Log.d(TAG, this.doCode + "::" + ee.getMessage());
		}
		return flag;
	}
	
	/**
	 * Headers are collected first and exactly those nodes are fetched, so messages arriving later
	 * are neither fetched nor removed here. Handler message 13 goes out before processing, and the
	 * message service and available presence follow the removal request, so live delivery starts
	 * after stored messages are handled.
	 */
	private void getOffLineMsg() throws XMPPException {
        // 离线消息管理器
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(OpenfireNetService.mConnection);
        // ejabberd hands stored messages out by node only (its fetch goes to the bare JID, which has
        // no presence yet) and removes them only on a set
        OfflineMessageRequest remove = new OfflineMessageRequest();
        remove.setType(IQ.Type.SET);
        List<String> nodes = new ArrayList<String>();
        for (Iterator<OfflineMessageHeader> headers = offlineMessageManager.getHeaders(); headers.hasNext();) {
            // Each header's stamp becomes the node of a remove item, and the same node list drives
            // the fetch so both cover identical messages.
            OfflineMessageRequest.Item item = new OfflineMessageRequest.Item(headers.next().getStamp());
            item.setAction("remove");
            remove.addItem(item);
            nodes.add(item.getNode());
        }
        // With no headers no fetch request is sent.
        Iterator<org.jivesoftware.smack.packet.Message> it = nodes.isEmpty()
                ? Collections.<org.jivesoftware.smack.packet.Message>emptyIterator()
                : offlineMessageManager.getMessages(nodes);

    	service.getListHander().sendEmptyMessage(13);
        while (it.hasNext()) {
            org.jivesoftware.smack.packet.Message msg = it.next();
            String subject = msg.getSubject();
            // The subject is split on "|": part 0 is stored as the friend name, part 1 selects the
            // message type in messageContent.
            String[] MessageSub = (subject != null ? subject : "").split("\\|");
        	// 发送消息的用户
            String JID = msg.getFrom();
            int slash = JID.indexOf("/");
            // Strips the resource: "user@host/res" gives "user@host"; a JID without a slash is
            // used whole.
            String from = slash >= 0 ? JID.substring(0, slash) : JID;
            NgnHistorySMSEvent Event = new NgnHistorySMSEvent(from, NgnHistoryEvent.StatusType.Incoming);
            String content = messageContent(msg);
        	Event.setContent(content);
            ScreenChat.addHistory(Event);

			RecentRoster newUser = new RecentRoster(quickMessage.user.getUserId(), from);	
			newUser.setRecentMessage(content);
			newUser.setLastTime(Event.getStartTime());
			newUser.setFriendsName(subjectPart(MessageSub, 0));
			//更新未读消息数量
			RecentRoster tempuser = quickMessage.rosterDB.getUserByUserID(newUser);

			// The unread count is one more than the stored row's, or 1 for a new contact; a stored
			// count of 2 becomes 3.
			if (tempuser != null)
				newUser.setNewmsgnum(tempuser.getNewmsgnum()+1);
			else
				newUser.setNewmsgnum(1);
			quickMessage.rosterDB.insert(newUser);
			quickMessage.rosterDB.close();
        }

        //将未读消息项清零
        if (!nodes.isEmpty())
            OpenfireNetService.mConnection.sendPacket(remove);
        service.initMsgService();
        OpenfireNetService.updateStateToAvailable(OpenfireNetService.mConnection);
    }

    /**
     * The content a received chat message is stored with: by the subject's type, a picture or voice
     * is saved in the cache path, a video is an invitation; any other message keeps its body.
     */
    public static String messageContent(org.jivesoftware.smack.packet.Message msg) {
            String subject = msg.getSubject();
            String[] MessageSub = (subject != null ? subject : "").split("\\|");
            // A null subject becomes "", which splits to one empty part, so the type is "" and the
            // body is kept unchanged.
            String messageType = subjectPart(MessageSub, 1);
        	// Reset to the cache directory on each call so the appended file name replaces, rather
        	// than extends, the previous one.
        	filePath = Config.QUICKMESSAGE_CACHE_PATH; 
        	// Names use the current milliseconds, or one past the last name's, so two attachments
        	// saved in the same millisecond get different names.
        	long fileTime = lastFileTime = Math.max(System.currentTimeMillis(), lastFileTime + 1);
            String content = msg.getBody();
            if (messageType.equals("image"))
            {
            	// For pictures and voice the body holds the Base64-encoded file bytes.
            	byte[] fileBytes = Base64.decode(msg.getBody());
            	// With fileTime 1001 the picture is saved as 1001.jpg under the cache path, and
            	// the content holds the label, that name and the full path.
            	filename = fileTime +".jpg";  
            	filePath += filename;
            	Utility.saveFile(filePath,fileBytes);
            	content = "图片消息|" + filename + "|" + filePath;
            }
            else if (messageType.equals("voice"))
            {        
                byte[] fileBytes = Base64.decode(msg.getBody());           
                filename = fileTime +".aaa"; 
                filePath += filename;
                Utility.saveFile(filePath, fileBytes);
            	// For voice the middle field is subject part 2 instead of the file name, or ""
            	// when the subject has fewer parts.
            	content = "声音消息|" + subjectPart(MessageSub, 2) + "|" + filePath;
            }
            else if (messageType.equals("video")){
            	// A video message stores no file; its content is a fixed invitation text instead
            	// of the body.
            	content = "视频消息|对方邀请您视频会话，请在5分钟内击本消息进行视频通话!";
            }
            return content;
    }

    private static String subjectPart(String[] parts, int index) {
        // Out-of-range indexes give "" so short subjects never throw.
        return index < parts.length ? parts[index] : "";
    }
}
