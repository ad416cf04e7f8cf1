/*
 * Converts a Gregorian date to a lunar year, month and day. It counts days from a fixed start,
 * then subtracts whole lunar years and months read from the packed table. The table helpers index
 * LUNAR_INFO by y - 1900, so they expect years 1900 to 2100. getLunarDate writes the public fields
 * as a side effect, so they hold a result only after a call that did not return early.
 * getChinaDayString, animalsYear and cyclical do not touch that state.
 */
package com.elrivia.pregnant.doctor.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900-2100, computed from the usual table of month lengths and leap
 * months. getLunarDate also sets the public fields (lunar year, month, day, leap flag and
 * leapMonth of that lunar year).
 */
public class LunarCalendar {

	/**
	 * One entry per lunar year from 1900: bits 0-3 hold the leap month (0 for none), bits 4-15
	 * mark months 12..1 of 30 days (month 1 is 0x8000), bit 16 marks a 30-day leap month.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520
	};

	private static final String[] CHINESE_NUMBER = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	private static final String[] MONTH_NAME = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] CHINESE_TEN = { "初", "十", "廿", "三" };
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	// 1900-01-31, the first day of lunar year 1900, in days since 1970-01-01
	private static final long BASE_DAY = -25537;

	/**
	 * getLunarDate writes these: month is 1-12 and day 1-30. A true leap means month is the leap
	 * month that follows the normal month of the same number.
	 */
	public int year;
	public int month;
	public int day;
	public boolean leap;
	/** Leap month of the lunar year of the last getLunarDate call, 0 if it has none. */
	public int leapMonth = 0;

	/**
	 * Every month starts at 29 days, so the base is 12 * 29 = 348. The loop walks 0x8000 down to
	 * 0x10, twelve bits that stop before 0x8, and adds one day for each set bit. The leap month's
	 * days are added last.
	 */
	private static int yearDays(int y) {
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((LUNAR_INFO[y - 1900] & i) != 0) {
				sum += 1;
			}
		}
		return sum + leapDays(y);
	}

	private static int leapMonthOf(int y) {
		return LUNAR_INFO[y - 1900] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonthOf(y) != 0) {
			return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
		}
		return 0;
	}

	/**
	 * 0x10000 >> m maps month 1 to 0x8000 and month 12 to 0x10, the same bits yearDays walks.
	 */
	private static int monthDays(int y, int m) {
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	/**
	 * Lunar text for a Gregorian date. The month (1-12) and day are lenient, so month 0 or 13 and
	 * day 0 or below roll into the neighbouring month or year. It returns the lunar day
	 * ("初五", "廿三"); on the first day of a lunar month it returns the month name instead
	 * ("正月", "闰四月") unless isday is true. Dates outside 1900-2100 give "".
	 */
	public String getLunarDate(int year_log, int month_log, int day_log, boolean isday) {
		// UTC plus clear() makes the millis an exact multiple of a day. Dividing then gives whole
		// days since the epoch, with no zone or daylight shift, even below zero.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year_log, month_log - 1, day_log);
		long offset = cal.getTimeInMillis() / 86400000L - BASE_DAY;
		if (offset < 0) {
			return "";
		}
		int iYear;
		int daysOfYear = 0;
		// Subtract whole lunar years until offset falls inside one; offset is then the 0-based day
		// within lunar year iYear.
		for (iYear = 1900; iYear <= 2100; iYear++) {
			daysOfYear = yearDays(iYear);
			if (offset < daysOfYear) {
				break;
			}
			offset -= daysOfYear;
		}
		if (iYear > 2100) {
			return "";
		}
		year = iYear;
		leapMonth = leapMonthOf(iYear);
		leap = false;
		int iMonth;
		int daysOfMonth = 0;
		// When the month just passed is the leap month, the leap month's days come before the next
		// normal month. Example: with leapMonth 4, the days left after month 4 are tested against
		// leapDays first; a hit gives month 4 with leap true, shown as 闰四月.
		for (iMonth = 1; iMonth <= 12; iMonth++) {
			daysOfMonth = monthDays(iYear, iMonth);
			if (offset < daysOfMonth) {
				break;
			}
			offset -= daysOfMonth;
			if (iMonth == leapMonth) {
				daysOfMonth = leapDays(iYear);
				if (offset < daysOfMonth) {
					leap = true;
					break;
				}
				offset -= daysOfMonth;
			}
		}
		month = iMonth;
		// offset is now 0-based within the month, hence + 1. Months plus leap days add up to
		// yearDays exactly, so the loop always stops at month 12 or earlier.
		day = (int) offset + 1;
		if (day == 1 && !isday) {
			return (leap ? "闰" : "") + MONTH_NAME[month - 1] + "月";
		}
		return getChinaDayString(day);
	}

	/** "初一" .. "初十", "十一" .. "二十", "廿一" .. "三十". */
	public static String getChinaDayString(int day) {
		// The general rule below would give 十十 for 10 and 廿十 for 20.
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		// The prefix is CHINESE_TEN[d / 10] and the digit CHINESE_NUMBER[(d - 1) % 10]. For 15
		// that is 十 + 五, for 23 廿 + 三. Only days 1-30 are expected.
		return CHINESE_TEN[day / 10] + CHINESE_NUMBER[(day - 1) % 10];
	}

	/** Zodiac animal of a year, e.g. 2024 gives "龙". */
	public String animalsYear(int year) {
		// Year 4 maps to index 0, 鼠. The + 12 before the second % keeps the index in 0-11 for
		// years below 4.
		return ANIMALS[((year - 4) % 12 + 12) % 12];
	}

	/** Stem-branch name of a year, e.g. 2024 gives "甲辰". */
	public String cyclical(int year) {
		// num is the place in the 60-year cycle, with 1864 at 0, 甲子. Stems repeat every 10 and
		// branches every 12, so num % 10 and num % 12 pick them; + 60 keeps earlier years
		// non-negative.
		int num = ((year - 1864) % 60 + 60) % 60;
		return GAN[num % 10] + ZHI[num % 12];
	}
}
