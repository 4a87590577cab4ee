package com.renvitia.quickjob.sn.model;

/**
 * Company size (dictionary entry).
 */
public class CompanySize extends DictionaryEntry {

	/**
	 * Adds nothing to DictionaryEntry. Its id, content and toString come from there.
	 */
	private static final long serialVersionUID = 1L;
}
