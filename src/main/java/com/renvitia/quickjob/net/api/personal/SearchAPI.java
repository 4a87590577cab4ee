/*
 * Three search calls built on the inherited request, each pairing a method name with its model
 * class (RecruitmentInfo or UserInfo) and a numeric code. Paged calls pass pageNumber along with
 * their filters, but the order differs per call: searchHotRecruitment sends type before
 * pageNumber, findUser sends it after.
 */
package com.renvitia.quickjob.net.api.personal;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.RecruitmentInfo;
import com.renvitia.quickjob.sn.model.UserInfo;
import com.renvitia.quickjob.sn.model.query.UserInfoQuery;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Search calls. */
public class SearchAPI extends QuickJobBaseAPI {

	public SearchAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** Hot job postings, paged; 711. */
	public void searchHotRecruitment(String isHeadhunter, int type, int pageNumber) {
		request("searchHotRecruitment", RecruitmentInfo.class, 711, isHeadhunter, type, pageNumber);
	}

	/** Users matching the query, paged; 406. */
	public void findUser(UserInfoQuery userInfoQuery, int pageNumber, int type) {
		// Arguments reach request positionally as query, page, type; keep this order if the
		// signature changes.
		request("findUser", UserInfo.class, 406, userInfoQuery, pageNumber, type);
	}

	/** Positions published by a user, paged; 1100. */
	public void findRecruitmentInfoByUser(String userInfoId, String isClients, int pageNumber) {
		request("findRecruitmentInfoByUser", RecruitmentInfo.class, 1100, userInfoId, isClients, pageNumber);
	}
}
