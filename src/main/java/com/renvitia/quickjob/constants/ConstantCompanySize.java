package com.renvitia.quickjob.constants;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.CompanySize;

import java.io.Serializable;
import java.util.ArrayList;

/** The company-size picker behind ConstantStartActivity.startCompanySize (CreateCustomer, result 1021, "constant_selected"). */
public class ConstantCompanySize extends ConstantListActivity {

	public ConstantCompanySize() {
		// true means single choice: a tap answers at once and "确定" is hidden.
		super(R.raw.job_company_sizes, CompanySize.class, "公司规模", true);
	}

	@Override
	protected String label(Object option) {
		return ((CompanySize) option).getContent();
	}

	/** One CompanySize, or null when none is ticked. */
	@Override
	protected Serializable answer(ArrayList<Object> selected) {
		// In single choice at most one option is ticked, so only the first entry matters.
		return selected.isEmpty() ? null : (CompanySize) selected.get(0);
	}
}
