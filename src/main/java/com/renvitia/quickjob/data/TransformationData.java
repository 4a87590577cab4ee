package com.renvitia.quickjob.data;

/**
 * Texts of coded values.
 */
public class TransformationData {

	private static final String[] INTERVIEW_RESULTS = { "录用", "待定", "不合适", "未到场", "放弃" };

	/** Interview result 1 to 5 as text; "" for any other value. */
	public static String getInterviewResult(int result) {
		// 0, 6 and negative values give "" instead of an index error.
		return result >= 1 && result <= INTERVIEW_RESULTS.length ? INTERVIEW_RESULTS[result - 1] : "";
	}
}
