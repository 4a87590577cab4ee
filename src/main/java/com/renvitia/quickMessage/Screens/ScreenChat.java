package com.renvitia.quickMessage.Screens;

import com.renvitia.quickMessage.Engine;
import com.obveLin.ngn.model.NgnHistorySMSEvent;

/**
 * Chat window with the contact given by the extras "friendId" and "friendName".
 */
public class ScreenChat extends BaseScreen {

	/** Stores a message in the signed-in user's history; safe on any thread. */
	public static void addHistory(NgnHistorySMSEvent event) {
		Engine.getInstance().getHistoryService().addEvent(event);
	}
}
