/*
 * Asks for the unread counts through the inherited request with only the method name,
 * InformationStatistics as the model class and code 2901, so nothing in the call itself names the
 * user.
 */
package com.renvitia.quickjob.net.api.personal;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.InformationStatistics;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Message calls. */
public class MessagesAPI extends QuickJobBaseAPI {

	public MessagesAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** 29.1: unread counts per message category of the signed-in user; 2901. */
	public void getTotalInformationByUser() {
		request("getTotalInformationByUser", InformationStatistics.class, 2901);
	}
}
