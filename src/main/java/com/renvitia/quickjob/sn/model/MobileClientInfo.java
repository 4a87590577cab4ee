package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Client version information; isMustUpdate 1 forces an update.
 */
public class MobileClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only 1 forces an update. 0, the value when unset, does not, nor does any other value.
	 */
	private int isMustUpdate;

	public int getIsMustUpdate() {
		return isMustUpdate;
	}
}
