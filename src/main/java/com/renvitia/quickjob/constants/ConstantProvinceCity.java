package com.renvitia.quickjob.constants;

import com.renvitia.quickjob.R;
import com.renvitia.quickjob.sn.model.ProvinceCity;

/** The city picker behind ConstantStartActivity.startProvinceCity (CreateCustomer, result 1008, "constant_selected": the ticked ProvinceCitys). */
public class ConstantProvinceCity extends ConstantListActivity {

	public ConstantProvinceCity() {
		// false means several cities can be ticked and confirmed with "确定". The current cities are
		// matched to the list by name.
		super(R.raw.job_cities, ProvinceCity.class, "选择城市", false);
	}

	@Override
	protected String label(Object option) {
		return ((ProvinceCity) option).getName();
	}
}
