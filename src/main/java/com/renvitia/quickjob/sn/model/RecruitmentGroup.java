/*
 * Publishing details of one job posting, all read-only: release, refresh and end times as strings,
 * head count as text, resumes delivered as a count and the agent company name. RecruitmentInfo
 * holds one of these.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * The publishing of a job posting: dates, head count, resumes received, agent company.
 */
public class RecruitmentGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Head count kept as a String; nothing here parses it into a number.
	 */
	private String recruitmentNumString;
	private String releaseTime;
	private String refreshTime;
	private String endTime;
	private int deliverResumeNum;
	private String agentCompanyName;

	public String getId() {
		return id;
	}

	public String getRecruitmentNumString() {
		return recruitmentNumString;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getDeliverResumeNum() {
		return deliverResumeNum;
	}

	public String getAgentCompanyName() {
		return agentCompanyName;
	}
}
