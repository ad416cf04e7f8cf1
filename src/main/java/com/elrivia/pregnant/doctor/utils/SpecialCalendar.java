/*
 * Gregorian arithmetic for laying out a month: the leap rule, month lengths and the weekday of the
 * first day.
 */
package com.elrivia.pregnant.doctor.utils;

import java.util.Calendar;

/**
 * Gregorian month facts for the month grid: leap years, days per month and the weekday of the
 * first day.
 */
public class SpecialCalendar {

	/**
	 * Divisible by 4 but not by 100, or divisible by 400.
	 */
	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * Days in month (1-12). Month 0 is taken as the December before and 13 as the January
	 * after, since callers ask for month - 1 and month + 1.
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 0:
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
		case 13:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			return isLeapyear ? 29 : 28;
		// Any month outside 0-13 gives 0.
		default:
			return 0;
		}
	}

	/** Weekday of the first day of the month: 0 for Sunday up to 6 for Saturday. */
	public int getWeekdayOfMonth(int year, int month) {
		// Uses the default time zone. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the
		// - 1. Month 0 or 13 rolls into the next or previous year through the lenient Calendar.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
