package com.obveLin.ngn.model;

import com.obveLin.ngn.media.NgnMediaType;

/**
 * A text message in the chat history.
 */
public class NgnHistorySMSEvent extends NgnHistoryEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor does not set this, so it is null until setContent. ScreenChat calls methods
	 * on it, so set it before the event is stored.
	 */
	private String mContent;

	public NgnHistorySMSEvent(String remoteParty, StatusType status) {
		super(NgnMediaType.SMS, remoteParty, status);
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/**
	 * The user part of the remote party, e.g. "bob@host" gives "bob".
	 */
	public String getDisplayName() {
		String party = getRemoteParty();
		// Only the first "@" counts. With none, the whole party is returned.
		int at = party.indexOf("@");
		return at >= 0 ? party.substring(0, at) : party;
	}
}
