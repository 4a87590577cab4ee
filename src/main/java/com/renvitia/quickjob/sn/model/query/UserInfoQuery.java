/*
 * Carries the isHeadhunter flag as a String, unlike the int in the job query. It is null until
 * set.
 */
package com.renvitia.quickjob.sn.model.query;

import java.io.Serializable;

/**
 * User search filter.
 */
public class UserInfoQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isHeadhunter;

	public void setIsHeadhunter(String isHeadhunter) {
		this.isHeadhunter = isHeadhunter;
	}
}
