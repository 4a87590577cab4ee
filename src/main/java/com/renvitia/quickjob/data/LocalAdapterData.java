package com.renvitia.quickjob.data;

import com.renvitia.quickjob.sn.model.CommonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local entries of the popups, tab rows and menus (CommonObject id + title), in display order.
 */
public class LocalAdapterData {

	/** Entries whose id is their index. */
	private static List<Object> list(String... titles) {
		// The ids are "0", "1", … in order, which is the same index SwitchBtnFragment reports.
		// Every call builds a new list, so a caller may change its copy.
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < titles.length; i++) {
			list.add(new CommonObject(String.valueOf(i), titles[i]));
		}
		return list;
	}

	/** Title popup; the id is the queryRoleType: "1" the user's own, "2" the whole company's. */
	private static List<Object> roleTitles(String personal, String company) {
		List<Object> list = new ArrayList<Object>();
		list.add(new CommonObject("1", personal));
		list.add(new CommonObject("2", company));
		return list;
	}

	public static List<Object> getIntendRecommendTitle() {
		return roleTitles("个人拟推荐管理", "公司拟推荐管理");
	}

	public static List<Object> getAlreadyRecommendTitle() {
		return roleTitles("个人已推荐管理", "公司已推荐管理");
	}

	public static List<Object> getIntendRecommendSwitchBtn() {
		return list("公司", "职位");
	}

	public static List<Object> getHeadhunterSwitchBtn() {
		return list("会员客户", "非会员客户");
	}

	public static List<Object> getHeadhunterPositionSwitchBtn() {
		return list("正常职位", "停止职位");
	}

	public static List<Object> getTalentManagerSwitchBtn() {
		return list("职位", "简历");
	}

	public static List<Object> getHeadhunter() {
		return list("职位", "猎头", "猎头公司");
	}

	public static List<Object> getDeleteResumeBottom() {
		return list("删除简历", "取消");
	}

	/** Edit menu of an interview record; variant 1 also offers the cancel entry (index 1). */
	public static List<Object> getInterviewEdit(int variant) {
		// Any variant other than 1 gives only the edit entry, so index 1 exists only for variant
		// 1.
		return variant == 1 ? list("修改面试", "取消面试") : list("修改面试");
	}

	/** Index i stores interview result i + 1. */
	public static List<Object> getInterviewOperation() {
		List<Object> list = new ArrayList<Object>();
		// Entry i has id i + 1: index 0 has id "1" and the text "录用".
		for (int result = 1; result <= 5; result++) {
			list.add(new CommonObject(String.valueOf(result), TransformationData.getInterviewResult(result)));
		}
		return list;
	}
}
