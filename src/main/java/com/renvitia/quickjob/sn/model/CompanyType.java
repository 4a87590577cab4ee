package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Company type (dictionary entry).
 */
public class CompanyType implements Serializable {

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
