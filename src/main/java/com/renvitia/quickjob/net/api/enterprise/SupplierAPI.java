package com.renvitia.quickjob.net.api.enterprise;

import android.os.Handler;

import com.renvitia.quickjob.sn.model.CompanyInfo;
import com.renvitia.quickjob.sn.model.CompanyInfoQuery;
import com.renvitia.quickjob.sn.net.QuickJobBaseAPI;
import com.renvitia.quickjob.sn.net.SNRequestDataListener;

/** Supplier and company search calls. */
public class SupplierAPI extends QuickJobBaseAPI {

	public SupplierAPI(Handler handler, SNRequestDataListener listener) {
		super(handler, listener);
	}

	/** A registered company by the id the user typed; 508. */
	public void searchCompany(String companyId) {
		// Shares the name "searchCompany" and code 508 with the paged overload, so only the
		// arguments tell the two requests apart.
		request("searchCompany", CompanyInfo.class, 508, companyId);
	}

	/** Companies matching the query, paged; 508. */
	public void searchCompany(CompanyInfoQuery companyInfoQuery, int pageNumber) {
		// isHeadhunter is the only filter field the query carries.
		request("searchCompany", CompanyInfo.class, 508, companyInfoQuery, pageNumber);
	}
}
