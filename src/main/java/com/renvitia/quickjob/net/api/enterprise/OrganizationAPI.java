/*
 * Fetches a single company through the inherited request, naming the method, CompanyInfo as the
 * model class and code 504, with the id and the int type passed through unchanged.
 */
package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Organization calls. */
public class OrganizationAPI extends QuickJobBaseAPI {

	public OrganizationAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** One company; 504. */
	public void getCompanyInfoById(String companyInfoId, int type) {
		request("getCompanyInfoById", CompanyInfo.class, 504, companyInfoId, type);
	}
}
