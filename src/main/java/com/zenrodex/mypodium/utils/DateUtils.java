/*
 * Builds a new SimpleDateFormat on every call, so no formatter is shared across threads; the
 * English locale keeps month and day names independent of the device language.
 */
package com.zenrodex.mypodium.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	/**
	 * Returns null when text does not match the pattern.
	 */
	public static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
