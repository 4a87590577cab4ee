package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * An industry a headhunter works in.
 */
public class HeadhunterCompanyIndustry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a wrapper. The industry's id and content sit in the nested Industry.
	 */
	private Industry industry;

	public Industry getIndustry() {
		return industry;
	}
}
