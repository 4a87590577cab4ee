/*
 * Calls must come in this order: setUserid, start, load, then addEvent or deleteEvents. start
 * fails when there is no user or no connection service. Until start succeeds, mFile is null, so
 * additions stay in memory and are lost. A sign-out goes through stop, which forgets both the file
 * and the events.
 */
package com.renvitia.quickMessage.Services.Impl;

import android.util.Log;

import com.renvitia.quickMessage.Engine;
import com.obveLin.ngn.model.NgnHistoryEvent;
import com.obveLin.ngn.services.impl.NgnBaseService;
import com.obveLin.ngn.utils.NgnPredicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chat history of the signed-in user, kept in a file of its own per user in the app's files
 * folder, so it survives a restart. Every change is written at once; callers may be on any thread.
 */
public class HistoryService extends NgnBaseService {
	private static final String TAG = HistoryService.class.getCanonicalName();

	private final List<NgnHistoryEvent> mEvents = new ArrayList<NgnHistoryEvent>();
	private String mUserid;
	private File mFile;

	public synchronized void setUserid(String userid) {
		mUserid = userid;
	}

	public synchronized boolean start() {
		if (mUserid == null || Engine.getInstance().getOpenfireService() == null) {
			return false;
		}
		// Each user gets a separate file in the service's files folder, so user "bob" uses
		// history_bob.
		mFile = new File(Engine.getInstance().getOpenfireService().getFilesDir(), "history_" + mUserid);
		// start only empties memory; load() must follow to read the stored history.
		mEvents.clear();
		return true;
	}

	public synchronized boolean stop() {
		mFile = null;
		mEvents.clear();
		return true;
	}

	@SuppressWarnings("unchecked")
	public synchronized boolean load() {
		// The list is cleared first, so after a failed read the history is empty rather than
		// partly filled.
		mEvents.clear();
		if (mFile == null) {
			return false;
		}
		if (!mFile.exists()) {
			// A missing file means this user has no history yet, which counts as a successful
			// load.
			return true;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile));
			try {
				mEvents.addAll((List<NgnHistoryEvent>) in.readObject());
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "load: " + e);
			return false;
		}
	}

	public synchronized List<NgnHistoryEvent> getEvents() {
		// A copy is returned so callers can iterate without holding the lock.
		return new ArrayList<NgnHistoryEvent>(mEvents);
	}

	public synchronized void addEvent(NgnHistoryEvent event) {
		mEvents.add(event);
		save();
	}

	public synchronized void deleteEvents(NgnPredicate<NgnHistoryEvent> predicate) {
		for (Iterator<NgnHistoryEvent> it = mEvents.iterator(); it.hasNext();) {
			if (predicate.apply(it.next())) {
				it.remove();
			}
		}
		save();
	}

	/**
	 * The whole list is rewritten on each change. This runs under the instance lock of the
	 * synchronized caller. A failed write is only logged, and the event stays in memory.
	 */
	private void save() {
		if (mFile == null) {
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile));
			try {
				out.writeObject(new ArrayList<NgnHistoryEvent>(mEvents));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "save: " + e);
		}
	}
}
