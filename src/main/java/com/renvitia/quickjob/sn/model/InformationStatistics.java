/*
 * One unread count, held as a String rather than a number, so callers parse it before any
 * arithmetic.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Unread count of one message category.
 */
public class InformationStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	private String informationCount;

	public String getInformationCount() {
		return informationCount;
	}
}
