package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * The interview folder entry of a resume for one position.
 */
public class InterviewClip implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * The group id is held on its own field, so it can be read even when recruitmentInfo is null.
	 */
	private String recruitmentGroupId;
	private RecruitmentInfo recruitmentInfo;

	public String getId() {
		return id;
	}

	public String getRecruitmentGroupId() {
		return recruitmentGroupId;
	}

	public RecruitmentInfo getRecruitmentInfo() {
		return recruitmentInfo;
	}
}
