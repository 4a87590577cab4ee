package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * An account of a user: accountType 0 = normal, otherwise main account; isMember 1 = member account.
 */
public class Account implements Serializable {

	/**
	 * Changing this id breaks reading instances serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String accountName;
	/**
	 * Only 1 marks a member account.
	 */
	private int isMember;
	/**
	 * Any value other than 0 means a main account, so test against 0 rather than a particular main
	 * value.
	 */
	private int accountType;
	private CompanyInfo companyInfo;

	public String getId() {
		return id;
	}

	public String getAccountName() {
		return accountName;
	}

	public int getIsMember() {
		return isMember;
	}

	public int getAccountType() {
		return accountType;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
}
