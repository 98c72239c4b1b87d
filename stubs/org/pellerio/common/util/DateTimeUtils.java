package org.pellerio.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the maker's date utilities, which no registry serves: parses and writes dates with
 * java.text.SimpleDateFormat.
 */
public class DateTimeUtils {
	/**
	 * Written as the first pattern DateElemPropertyParser tries, so a written date reads back to
	 * the same second.
	 */
	private static final String FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static String format(Date date) {
		return new SimpleDateFormat(FORMAT_PATTERN).format(date);
	}
}
