package com.renvitia.quickjob.sn.model;

/**
 * Current job situation of a resume owner (dictionary entry).
 */
public class CurrentSituation extends DictionaryEntry {

	/**
	 * Adds nothing to DictionaryEntry. Its id and content come from there.
	 */
	private static final long serialVersionUID = 1L;
}
