package com.renvitia.quickjob.sn.model;

/**
 * An industry (dictionary entry).
 */
public class Industry extends DictionaryEntry {

	/**
	 * Adds nothing to DictionaryEntry. Joined lists show the content text.
	 */
	private static final long serialVersionUID = 1L;
}
