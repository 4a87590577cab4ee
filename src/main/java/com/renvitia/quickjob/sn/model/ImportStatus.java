/*
 * Six read-only status codes, one per external job site, on the 0 to 3 scale of the class comment.
 * Nothing here checks that a value stays in that range, so callers should handle other numbers.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * Resume import status per job site: 0 none, 1 importing, 2 done, 3 error.
 */
public class ImportStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int qiancheng;
	private int zhilian;
	private int chinahr;
	private int dajie;
	private int lagou;
	private int liepin;

	public int getQiancheng() {
		return qiancheng;
	}

	public int getZhilian() {
		return zhilian;
	}

	public int getChinahr() {
		return chinahr;
	}

	public int getDajie() {
		return dajie;
	}

	public int getLagou() {
		return lagou;
	}

	public int getLiepin() {
		return liepin;
	}
}
