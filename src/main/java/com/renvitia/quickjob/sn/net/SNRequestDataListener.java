package com.renvitia.quickjob.sn.net;

import java.util.List;

import com.renvitia.quickjob.sn.model.Base;

/**
 * Receives the answer of an API call on the thread of the Handler given to the API class.
 */
public interface SNRequestDataListener {

	/**
	 * @param listData the envelope's data, each element turned into the call's model class; never null
	 * @param base the envelope (response code and message, paging, clientId)
	 * @param whichAPI the number of the call
	 */
	void onCompleteData(List<Object> listData, Base base, int whichAPI);

	/** The server did not answer or the answer could not be read. */
	void onError(Exception exception, int whichAPI);
}
