package com.renvitia.quickjob.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers of the lists and forms. Server dates are "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
 */
public class Tool {

	/** The date part, e.g. "2025-05-01 09:00:00" gives "2025-05-01"; null gives "". */
	public static String getSimpleDate(String date) {
		if (date == null) {
			return "";
		}
		// Text of 10 characters or fewer is returned unchanged.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}

	/** The date written out, e.g. "2025-05-01 09:00:00" gives "2025年05月01日"; other text is kept. */
	public static String getDateString(String date) {
		try {
			// Only the leading yyyy-MM-dd is read; the time part is ignored.
			return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** Picks a date (today at first) and writes it into the view as "yyyy-MM-dd". */
	public static void selectDateDialog(Context context, final TextView view) {
		Calendar today = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				// The picker's month is 0-based, e.g. May arrives as 4 and is written as "05".
				view.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
	}
}
