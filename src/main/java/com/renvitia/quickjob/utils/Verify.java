package com.renvitia.quickjob.utils;

/**
 * Format checks of form input.
 */
public class Verify {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean verifyPhoneNumber(String phone) {
		// matches covers the whole string, so spaces or a +86 prefix fail.
		return phone.matches("1[3-9]\\d{9}");
	}

	/** A landline or fax number, area code optional, extension optional: 010-12345678-123. */
	public static boolean verifyTelephonenumber(String phone) {
		// For example, "12345678", "0755-1234567" and "01012345678" all pass.
		return phone.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?");
	}

	/** A postcode: 6 digits. */
	public static boolean checkPost(String post) {
		return post.matches("\\d{6}");
	}
}
