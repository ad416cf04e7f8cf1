/*
 * Formats and compares dates held as text. Every call makes a fresh Locale.US formatter and uses
 * the default time zone. The comparison helpers turn any parse failure into false, so callers
 * cannot tell bad input from a false answer. getShortTime and isbig take their day boundaries from
 * the same today() midnight.
 */
package com.elrivia.pregnant.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are "yyyy-MM-dd" (month and day may lack the leading zero when parsed),
 * times of day "HH:mm".
 */
public class TimeUtil {

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private static Date parse(String text, String pattern) throws ParseException {
		// Non-lenient, so month 13 or day 32 is rejected rather than rolled over. parse(String)
		// may stop before the end of the text, so anything after a full match is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setLenient(false);
		return sdf.parse(text.trim());
	}

	/** Today's date with its time cleared. */
	private static Calendar today() {
		// Local midnight, in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/** Now plus days. */
	public static Date dateAdd(int days) {
		Calendar cal = Calendar.getInstance();
		// Keeps the current time of day; days may be negative.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/** Today as "yyyy-MM-dd". */
	public static String getTimeYMD() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** Today plus days as "yyyy-MM-dd". */
	public static String getNextTimeYMD(int days) {
		return format(dateAdd(days), "yyyy-MM-dd");
	}

	/** The current year, e.g. "2015". */
	public static String getTimeY() {
		return format(new Date(), "yyyy");
	}

	/** The current month without a leading zero, "1" to "12". */
	public static String getTimeM() {
		return format(new Date(), "M");
	}

	/** The current hour of the day, "0" to "23". */
	public static String getTimeK() {
		return format(new Date(), "H");
	}

	/**
	 * Whether date a ("yyyy-MM-dd") is later than date b. False when either cannot be parsed.
	 */
	public static boolean isDateBig(String a, String b) {
		try {
			// Strictly later: equal dates give false.
			return parse(a, "yyyy-M-d").after(parse(b, "yyyy-M-d"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether time of day a ("HH:mm") is earlier than b. False when either cannot be parsed.
	 */
	public static boolean isDateBefore(String a, String b) {
		try {
			// Both times parse onto the same default day, so only the time of day is compared;
			// equal times give false.
			return parse(a, "H:m").before(parse(b, "H:m"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the date ("yyyy-MM-dd") is after today. False when it cannot be parsed.
	 */
	public static boolean isbig(String date) {
		try {
			// The parsed date is at midnight, so today gives false and tomorrow gives true.
			return parse(date, "yyyy-M-d").after(today().getTime());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the two dates ("yyyy-M-d" or "yyyy-MM-dd") are the same day.
	 */
	public static boolean isTimeSame(String a, String b) {
		try {
			// Compares the parsed midnights. Parsing stops after the date, so a time that follows
			// it does not change the result.
			return parse(a, "yyyy-M-d").equals(parse(b, "yyyy-M-d"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Moves the month of date ("yyyy-MM-dd") by monthDelta and formats the year and month with
	 * format, e.g. ("2015-12-01", 1, "%04d%02d") gives "201601". Returns date unchanged when it
	 * cannot be parsed.
	 */
	public static String formatDate(String date, int monthDelta, String format) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(parse(date, "yyyy-M-d"));
			cal.add(Calendar.MONTH, monthDelta);
			// Calendar.MONTH is 0-based, hence + 1. format must take two int arguments, year then
			// month.
			return String.format(Locale.US, format, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * A "yyyy-MM-dd HH:mm[:ss]" time shown relative to now: 刚刚, N分钟前, N小时前, 昨天 HH:mm,
	 * else the date ("MM-dd HH:mm" this year, "yyyy-MM-dd" before). Text that is not such a time
	 * is returned as it is.
	 */
	public static String getShortTime(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			// Seconds are optional: the full pattern is tried first, then one without seconds.
			date = parse(time, "yyyy-M-d H:m:s");
		} catch (ParseException e) {
			try {
				date = parse(time, "yyyy-M-d H:m");
			} catch (ParseException e1) {
				return time;
			}
		}
		// Whole minutes, truncated; a time in the future gives a negative value.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		Calendar yesterday = today();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (minutes < 0) {
			return format(date, "yyyy-MM-dd HH:mm");
		} else if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (!date.before(today().getTime())) {
			return (minutes / 60) + "小时前";
		} else if (!date.before(yesterday.getTime())) {
			return "昨天 " + format(date, "HH:mm");
		} else if (format(date, "yyyy").equals(getTimeY())) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd");
	}
}
