package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A province or city.
 */
public class ProvinceCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The text shown, as lists of these are joined. */
	@Override
	public String toString() {
		// Joined lists show the name. A null name shows as "null".
		return name;
	}
}
