package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * One account the signed-in person holds, with the user of that account (userStatus 1 ok, 2 frozen, 3 disabled).
 */
public class AccountUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from the findAccountByUser answer. userStatus of userInfo is 1 ok, 2 frozen, 3
	 * disabled.
	 */
	private Account account;
	private UserInfo userInfo;

	public Account getAccount() {
		return account;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
