package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Where a company or user is.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private ProvinceCity province;
	private ProvinceCity city;
	private String address;

	public ProvinceCity getCity() {
		return city;
	}

	/**
	 * Province, city and address, e.g. "北京市朝阳区建国路88号"; the province is left out when
	 * the city name starts with it.
	 */
	public String showLocation() {
		String text = "";
		// For example, province "北京市" and city "北京市" give "北京市" once, not twice. Province "广东省"
		// with city "深圳市" gives "广东省深圳市". A null city keeps the province.
		if (province != null && (city == null || !city.getName().startsWith(province.getName()))) {
			text += province.getName();
		}
		if (city != null) {
			text += city.getName();
		}
		// A null address adds nothing. When province, city and address are all null, the result is
		// "".
		return address == null ? text : text + address;
	}
}
