package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A position category a headhunter works on.
 */
public class HeadhunterCompanyPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Wraps Position, which has no toString, so read getName() for display.
	 */
	private Position position;

	public Position getPosition() {
		return position;
	}
}
