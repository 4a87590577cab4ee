/*
 * Company-type picker on the shared list screen: options come from job_company_types and are
 * labelled by getContent, and it allows several choices unless the caller asks for one.
 */
package com.renvitia.quickjob.constants;

import android.os.Bundle;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.CompanyType;

/** The company-type picker behind ConstantStartActivity.startCompanyType (CreateCustomer, result 1022, "constant_selected": the ticked CompanyTypes). */
public class ConstantCompanyType extends ConstantListActivity {

	public ConstantCompanyType() {
		super(R.raw.job_company_types, CompanyType.class, "公司类型", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// single must be set before super.onCreate, which reads it to pick the choice mode, the
		// row layout and whether "确定" is shown; a missing extra means several types may be ticked.
		single = getIntent().getBooleanExtra("singleFlag", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String label(Object option) {
		return ((CompanyType) option).getContent();
	}
}
