package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * An industry (dictionary entry).
 */
public class Industry implements Serializable {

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
