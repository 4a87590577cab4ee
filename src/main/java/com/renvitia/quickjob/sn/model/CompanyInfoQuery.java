/*
 * A company search filter holding a single int flag, isHeadhunter, that can only be written;
 * SupplierAPI sends it with a page number.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Company search filter.
 */
public class CompanyInfoQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private int isHeadhunter;

	public void setIsHeadhunter(int isHeadhunter) {
		this.isHeadhunter = isHeadhunter;
	}
}
