/*
 * One recommended resume plus the position and company names as plain strings; HeadRecommendAPI
 * uses it as the model class of its resume recommendation calls.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A resume a headhunter recommends for a position.
 */
public class HeadhunterResumeRecommend implements Serializable {

	private static final long serialVersionUID = 1L;

	private Resume resume;
	private String recruitmentName;
	private String companyName;

	public Resume getResume() {
		return resume;
	}

	public String getRecruitmentName() {
		return recruitmentName;
	}

	public String getCompanyName() {
		return companyName;
	}
}
