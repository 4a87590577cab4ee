package com.renvitia.quickjob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Greeting and publish-time texts.
 */
public class DateTools {

	/** A greeting for the time of day. */
	public static String getCurWord() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 0–5, 6–11, 12–13, 14–17 and 18–23 each get their own greeting. Hour 12 already
		// counts as noon.
		if (hour < 6) {
			return "凌晨好";
		} else if (hour < 12) {
			return "上午好";
		} else if (hour < 14) {
			return "中午好";
		} else if (hour < 18) {
			return "下午好";
		}
		return "晚上好";
	}

	/** "今天", "昨天" or "MM-dd" for a "yyyy-MM-dd..." time; "" when missing, the text itself when unreadable. */
	public static String convertDate5(String time) {
		if (time == null) {
			return "";
		}
		Calendar date = Calendar.getInstance();
		try {
			// Only the leading yyyy-MM-dd is read, so a trailing time part is ignored.
			date.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return time;
		}
		Calendar day = Calendar.getInstance();
		// The first pass compares with today, the second with the day before. add crosses the
		// year, so on Jan 1 the second pass checks Dec 31 of the previous year.
		for (String word : new String[] { "今天", "昨天" }) {
			if (day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
				return word;
			}
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		// Older and future dates both end here; the year is dropped.
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date.getTime());
	}
}
