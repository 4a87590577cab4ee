package com.obveLin.ngn.model;

import com.obveLin.ngn.media.NgnMediaType;

import java.io.Serializable;

/**
 * One entry of the chat history: who the other party is, when it happened and in which
 * direction. The start time is taken when the event is created.
 */
public abstract class NgnHistoryEvent implements Serializable {
	/**
	 * HistoryService stores events with Java serialization, so changing this id makes files
	 * written earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	public enum StatusType {
		Outgoing, Incoming, Missed, Failed
	}

	private final NgnMediaType mMediaType;
	private final String mRemoteParty;
	private final StatusType mStatus;
	private final long mStartTime;

	protected NgnHistoryEvent(NgnMediaType mediaType, String remoteParty, StatusType status) {
		mMediaType = mediaType;
		mRemoteParty = remoteParty;
		mStatus = status;
		// Set once here, so the time is when this object was created, not any time reported by the
		// server.
		mStartTime = System.currentTimeMillis();
	}

	public NgnMediaType getMediaType() {
		return mMediaType;
	}

	public String getRemoteParty() {
		return mRemoteParty;
	}

	public StatusType getStatus() {
		return mStatus;
	}

	public long getStartTime() {
		return mStartTime;
	}
}
