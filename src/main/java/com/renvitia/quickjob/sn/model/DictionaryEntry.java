package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * An entry of one of the back end's dictionaries (company sizes, company types, industries...):
 * its id and the text shown.
 */
public class DictionaryEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	/** The text shown, as lists of these are joined. */
	@Override
	public String toString() {
		// TextUtils.join uses this, so joined lists show the content text. A null content shows as
		// "null".
		return content;
	}
}
