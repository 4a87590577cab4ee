/*
 * Sends the app's version name through the inherited request under code 1901 and names
 * MobileClientInfo as the answer model, whose isMustUpdate flag tells whether an update is forced.
 */
package com.renvitia.quickjob.net.api.personal;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.MobileClientInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Settings calls. */
public class SetAPI extends QuickJobBaseAPI {

	public SetAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** 19.1: client version information; code 1901. */
	public void findClientInfo(String versionName) {
		request("findClientInfo", MobileClientInfo.class, 1901, versionName);
	}
}
