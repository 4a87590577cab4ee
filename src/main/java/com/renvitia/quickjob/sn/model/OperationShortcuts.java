package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A shortcut on the enterprise home: id "99999" is the message centre, a null id the "add" cell,
 * "1000000" a filler.
 */
public class OperationShortcuts implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are Strings, so compare "99999" and "1000000" with equals. Check for the null "add" id
	 * first.
	 */
	private String id;
	private UserOperationItem userOperationItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserOperationItem getUserOperationItem() {
		return userOperationItem;
	}

	@Override
	public String toString() {
		// A null userOperationItem prints as "null".
		return "OperationShortcuts [id=" + id + ", userOperationItem="
				+ (userOperationItem == null ? null : userOperationItem.getId() + " " + userOperationItem.getOperaterName()) + "]";
	}
}
