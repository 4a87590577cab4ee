package com.renvitia.quickjob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Age from a birth date.
 */
public class ToolDate {

	/** Full years from birthday ("yyyy-MM-dd...") to today; 0 when the date is missing or unreadable. */
	public static int getCurrentAgeByBirthdate(String birthday) {
		if (birthday == null) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
		} catch (ParseException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Not yet birthday this year: born 2001-06-15, today 2025-06-14 gives 24; on 2025-06-15 it
		// gives 25.
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}
}
