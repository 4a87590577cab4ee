/*
 * Holds one resume as read-only data. Every field has a getter and there are no setters or
 * constructor arguments, so values can only be filled in by reflection-based deserialization. Java
 * serialization of a Resume also writes the nested situation, clip and user objects, so they must
 * be serializable as well.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * A resume; sex is "m" or "w".
 */
public class Resume implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String sex;
	private String birthday;
	/**
	 * Stays 0 when the source gives no value.
	 */
	private int deliverRecruitmentNum;
	private String degreeName;
	private CurrentSituation currentSituation;
	private String resumePhotoPath;
	private String resumeGroupId;
	private InterviewClip interviewClip;
	private UserInfo userInfo;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getDeliverRecruitmentNum() {
		return deliverRecruitmentNum;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public CurrentSituation getCurrentSituation() {
		return currentSituation;
	}

	public String getResumePhotoPath() {
		return resumePhotoPath;
	}

	public String getResumeGroupId() {
		return resumeGroupId;
	}

	public InterviewClip getInterviewClip() {
		return interviewClip;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
