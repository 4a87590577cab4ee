/*
 * Pairs a client company's job posting with four counters of its headhunting pipeline: entrusted,
 * recommended, interviewed and hired. HeadhunterAPI uses it as the model of its paged position
 * listing, and all values are read-only.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A position of a client company with its headhunting counts.
 */
public class CompanyPositionSupplier implements Serializable {

	private static final long serialVersionUID = 1L;

	private RecruitmentInfo recruitmentInfo;
	private int entrustNum;
	private int recommendNum;
	private int interviewNum;
	private int hiredNum;

	public RecruitmentInfo getRecruitmentInfo() {
		return recruitmentInfo;
	}

	public int getEntrustNum() {
		return entrustNum;
	}

	public int getRecommendNum() {
		return recommendNum;
	}

	public int getInterviewNum() {
		return interviewNum;
	}

	public int getHiredNum() {
		return hiredNum;
	}
}
