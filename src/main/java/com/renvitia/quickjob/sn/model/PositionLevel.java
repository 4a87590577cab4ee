package com.renvitia.quickjob.sn.model;

/**
 * A position level (dictionary entry).
 */
public class PositionLevel extends DictionaryEntry {

	/**
	 * Adds nothing to DictionaryEntry. Joined lists show the content text.
	 */
	private static final long serialVersionUID = 1L;
}
