/*
 * One interview round within a resume's interview clip, read with its time, a user, result and
 * status codes. Only interviewResult, interviewClipIds and recruitmentGroupId have setters, so
 * those three are the only fields the app can change before passing the record to
 * saveInterviewInfo.
 */
package com.renvitia.quickjob.sn.model;

import java.io.Serializable;

/**
 * One interview round: interviewResult 0 none, 1..5; interviewStatus 1 notice sent, 6 cancelled.
 */
public class InterviewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int round;
	private String interviewTime;
	private UserInfo userInfo;
	/**
	 * Result code, 0 meaning none; the setter accepts any int without a range check.
	 */
	private int interviewResult;
	private int interviewStatus;
	private InterviewClip interviewClip;
	private String interviewClipIds;
	private String recruitmentGroupId;

	public String getId() {
		return id;
	}

	public int getRound() {
		return round;
	}

	public String getInterviewTime() {
		return interviewTime;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public int getInterviewResult() {
		return interviewResult;
	}

	public void setInterviewResult(int interviewResult) {
		this.interviewResult = interviewResult;
	}

	public int getInterviewStatus() {
		return interviewStatus;
	}

	public InterviewClip getInterviewClip() {
		return interviewClip;
	}

	public void setInterviewClipIds(String interviewClipIds) {
		this.interviewClipIds = interviewClipIds;
	}

	public void setRecruitmentGroupId(String recruitmentGroupId) {
		this.recruitmentGroupId = recruitmentGroupId;
	}
}
