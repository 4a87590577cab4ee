package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * An entry of a local list (popup, switch button, menu): id and title.
 */
public class CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

	/**
	 * Leaves id and title null until the setters run.
	 */
	public CommonObject() {
	}

	/**
	 * Both values are stored as given, and null is accepted.
	 */
	public CommonObject(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
