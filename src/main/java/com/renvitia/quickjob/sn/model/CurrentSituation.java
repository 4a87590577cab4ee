package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Current job situation of a resume owner (dictionary entry).
 */
public class CurrentSituation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
