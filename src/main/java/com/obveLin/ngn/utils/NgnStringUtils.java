package com.obveLin.ngn.utils;

public class NgnStringUtils {

	/**
	 * Null-safe comparison: two nulls are equal, a null and a string are not.
	 */
	public static boolean equals(String s1, String s2, boolean ignoreCase) {
		if (s1 == null || s2 == null) {
			return s1 == s2;
		}
		// With ignoreCase, this follows String.equalsIgnoreCase, which compares char by char.
		return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
	}
}
