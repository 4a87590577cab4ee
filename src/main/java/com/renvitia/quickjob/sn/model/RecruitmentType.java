package com.renvitia.quickjob.sn.model;

/**
 * A recruitment type (dictionary entry).
 */
public class RecruitmentType extends DictionaryEntry {

	/**
	 * Adds no fields; the serialized form is DictionaryEntry's.
	 */
	private static final long serialVersionUID = 1L;
}
