/*
 * Carries one search flag, isHeadhunter, as an int. It can be set but not read back here, and it
 * is 0 until set.
 */
package com.renvitia.quickjob.sn.model.query;

import java.io.Serializable;

/**
 * Job search filter.
 */
public class RecruitmentInfoQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private int isHeadhunter;

	public void setIsHeadhunter(int isHeadhunter) {
		this.isHeadhunter = isHeadhunter;
	}
}
