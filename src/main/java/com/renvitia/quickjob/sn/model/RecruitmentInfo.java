/*
 * A job posting with its publishing group, a headhunter recommendation count and three lists: work
 * places, position levels and recruitment types. The list helpers turn each list into one string
 * with TextUtils.join, which calls toString on every entry; ProvinceCity and PositionLevel,
 * through DictionaryEntry, return their shown text, so the output is readable names. getWorkPlace
 * only forwards to showRecruitmentInfoWorkPlaceList, so both give the same text.
 */
package com.renvitia.quickjob.sn.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A job posting.
 */
public class RecruitmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String positionName;
	private String department;
	private String degreeName;
	private String totalIncome1;
	private String createTime;
	private String refreshTime;
	private int headhunterResumeRecommendCount;
	private RecruitmentGroup recruitmentGroup;
	private List<ProvinceCity> recruitmentInfoWorkPlaceList;
	private List<PositionLevel> positionLevelList;
	private List<RecruitmentType> recruitmentTypeList;

	public String getId() {
		return id;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getDepartment() {
		return department;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public String getTotalIncome1() {
		return totalIncome1;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public int getHeadhunterResumeRecommendCount() {
		return headhunterResumeRecommendCount;
	}

	public RecruitmentGroup getRecruitmentGroup() {
		return recruitmentGroup;
	}

	public List<PositionLevel> getPositionLevelList() {
		return positionLevelList;
	}

	public List<RecruitmentType> getRecruitmentTypeList() {
		return recruitmentTypeList;
	}

	/** Position levels, joined with sep; "" if none. */
	public String getPositionLevelName(String sep) {
		// Levels with content A and B joined with " / " give "A / B"; a null list gives "", and so
		// does an empty one.
		return positionLevelList == null ? "" : TextUtils.join(sep, positionLevelList);
	}

	/** Work places, joined with sep; "" if none. */
	public String showRecruitmentInfoWorkPlaceList(String sep) {
		return recruitmentInfoWorkPlaceList == null ? "" : TextUtils.join(sep, recruitmentInfoWorkPlaceList);
	}

	/** Work places, joined with sep; "" if none. */
	public String getWorkPlace(String sep) {
		// Same result as showRecruitmentInfoWorkPlaceList; a change there changes both.
		return showRecruitmentInfoWorkPlaceList(sep);
	}

	/** Recruitment types, joined with sep; "" if none. */
	public String recruitmentTypeListName(String sep) {
		return recruitmentTypeList == null ? "" : TextUtils.join(sep, recruitmentTypeList);
	}
}
