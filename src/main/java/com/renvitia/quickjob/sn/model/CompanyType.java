package com.renvitia.quickjob.sn.model;

/**
 * Company type (dictionary entry).
 */
public class CompanyType extends DictionaryEntry {

	/**
	 * Adds nothing to DictionaryEntry. Joined lists show the content text.
	 */
	private static final long serialVersionUID = 1L;
}
