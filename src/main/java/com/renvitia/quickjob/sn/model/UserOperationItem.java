/*
 * Forms a tree of menu entries. Each entry has an id, a name and an icon path, and it may hold
 * child entries of the same type, so groups can nest to any depth. The id, name and children can
 * be replaced after loading, but the icon path can only be read.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;
import java.util.List;

/**
 * A menu item (module) the user may use; groups hold their items in userOperationItems.
 */
public class UserOperationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String operaterName;
	private String iconPath;
	/**
	 * Null when the entry has no children.
	 */
	private List<UserOperationItem> userOperationItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOperaterName() {
		return operaterName;
	}

	public void setOperaterName(String operaterName) {
		this.operaterName = operaterName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public List<UserOperationItem> getUserOperationItems() {
		return userOperationItems;
	}

	public void setUserOperationItems(List<UserOperationItem> userOperationItems) {
		this.userOperationItems = userOperationItems;
	}
}
