/*
 * Opens wheel dialogs that share the date_layout layout. The date variants all go through
 * showDatePicker. It reads the start value with parseDate and sets up year, month and day wheels.
 * On OK it checks the optional day bounds, writes the text and calls the callback. The time
 * variant uses the year and month wheels for hour and minute and hides the day wheel. Wheel
 * positions are 0-based item indexes, stored as offsets from each wheel's first number (startYear,
 * 1 or startHour) and converted back on OK.
 */
package com.elrivia.pregnant.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.interfaces.ChatCallback;
import com.elrivia.pregnant.doctor.timeview.NumericWheelAdapter;
import com.elrivia.pregnant.doctor.timeview.OnWheelChangedListener;
import com.elrivia.pregnant.doctor.timeview.WheelView;
import com.elrivia.pregnant.doctor.utils.TimeUtil;

import java.util.Calendar;

/**
 * Wheel picker dialogs (layout date_layout) that write the chosen date or time into a TextView:
 * "yyyy-MM-dd", "HH:mm" or "yyyy年MM月".
 */
public class DateCustomView {
	/**
	 * The year wheel runs from START_YEAR, or an earlier start year, to END_YEAR. parseDate also
	 * rejects years after END_YEAR.
	 */
	private static final int START_YEAR = 2015, END_YEAR = 2100;

	/** Date picker writing "yyyy-MM-dd"; date is the start value in that form. */
	public static void showDateTimePicker(Context context, TextView textView, String date) {
		showDatePicker(context, textView, date, true, null, null, null);
	}

	/**
	 * Date picker writing "yyyy-MM-dd" that refuses a date before min (a toast is shown and the
	 * dialog stays open).
	 */
	public static void showDateTimePicker(Context context, TextView textView, String date, java.sql.Date min) {
		Calendar minDay = null;
		if (min != null) {
			minDay = Calendar.getInstance();
			minDay.setTime(min);
		}
		showDatePicker(context, textView, date, true, minDay, null, null);
	}

	/**
	 * Date picker writing "yyyy-MM-dd" for a day from today up to type days ahead ("5": today to
	 * today + 5). A type that is not a number sets no limit.
	 */
	public static void showDateTimePicker(Context context, TextView textView, String date, String type) {
		Calendar minDay = null;
		Calendar maxDay = null;
		try {
			// A null or non-numeric type throws here and leaves both bounds null. minDay is now,
			// which startOfDay later cuts to midnight, so today can be picked.
			int days = Integer.parseInt(type.trim());
			minDay = Calendar.getInstance();
			maxDay = Calendar.getInstance();
			maxDay.add(Calendar.DATE, days);
		} catch (Exception e) {
			// no limit
		}
		showDatePicker(context, textView, date, true, minDay, maxDay, null);
	}

	/**
	 * Month picker: date is "yyyy-MM-dd" (the day is ignored). On OK it writes "yyyy年MM月" into
	 * textView and calls callback with that text and flag 1.
	 */
	public static void showDateTimePickerForYearAndMonth(Context context, TextView textView, String date, ChatCallback callback) {
		showDatePicker(context, textView, date, false, null, null, callback);
	}

	/**
	 * Time picker writing "HH:mm"; time is the start value in that form. With isbig (the chosen
	 * day is after today) every hour can be picked, otherwise hours start after the current one,
	 * as in TimeCustomView.
	 */
	public static void showDateTimePicker(final Context context, final TextView textView, String time, boolean isbig) {
		// The first hour offered is the one after now, capped at 23, so after 23:00 hour 23 is
		// still offered. At 14:xx startHour is 15, and item 0 means 15.
		final int startHour = isbig ? 0 : Math.min(23, Integer.parseInt(TimeUtil.getTimeK()) + 1);
		final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.date_layout, null);
		final WheelView hour = (WheelView) view.findViewById(R.id.year);
		final WheelView minute = (WheelView) view.findViewById(R.id.month);
		view.findViewById(R.id.day).setVisibility(View.GONE);
		hour.setAdapter(new NumericWheelAdapter(startHour, 23));
		hour.setCyclic(true);
		hour.setLabel("时");
		minute.setAdapter(new NumericWheelAdapter(0, 59));
		minute.setCyclic(true);
		minute.setLabel("分");
		// start on the given time when it can be picked
		if (time != null && time.matches("\\d{1,2}:\\d{1,2}")) {
			String[] hm = time.split(":");
			int h = Integer.parseInt(hm[0]);
			// An hour below startHour has no item, so the hour wheel keeps its first item. The
			// minute wheel starts at 0, so its index equals the minute.
			if (h >= startHour && h <= 23) {
				hour.setCurrentItem(h - startHour);
			}
			minute.setCurrentItem(Integer.parseInt(hm[1]));
		}
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding startHour to the item index gives back the hour.
				textView.setText(String.format("%02d:%02d", hour.getCurrentItem() + startHour, minute.getCurrentItem()));
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		show(dialog, view);
	}

	/**
	 * Shared year/month(/day) dialog. minDay and maxDay (either may be null) bound the day
	 * accepted on OK; callback, if any, gets the written text with flag 1.
	 */
	private static void showDatePicker(final Context context, final TextView textView, String date,
			final boolean withDay, final Calendar minDay, final Calendar maxDay, final ChatCallback callback) {
		Calendar init = parseDate(date);
		// An earlier start year extends the wheel downward so the start value can be shown. The
		// item index is year - startYear.
		final int startYear = Math.min(START_YEAR, init.get(Calendar.YEAR));
		final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.date_layout, null);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView day = (WheelView) view.findViewById(R.id.day);

		year.setAdapter(new NumericWheelAdapter(startYear, END_YEAR));
		year.setLabel("年");
		year.setCurrentItem(init.get(Calendar.YEAR) - startYear);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setCyclic(true);
		month.setLabel("月");
		// Calendar.MONTH is 0-based, which matches the item index of the 1-12 wheel.
		month.setCurrentItem(init.get(Calendar.MONTH));
		if (withDay) {
			day.setAdapter(new NumericWheelAdapter(1, init.getActualMaximum(Calendar.DAY_OF_MONTH)));
			day.setCyclic(true);
			day.setLabel("日");
			day.setCurrentItem(init.get(Calendar.DAY_OF_MONTH) - 1);
			// the day wheel follows the length of the chosen month
			OnWheelChangedListener monthLength = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					Calendar c = Calendar.getInstance();
					c.clear();
					// The month item is already Calendar's 0-based month, so no - 1 is needed. The
					// year wheel triggers this too, because February's length depends on the year.
					c.set(year.getCurrentItem() + startYear, month.getCurrentItem(), 1);
					int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
					int current = day.getCurrentItem();
					day.setAdapter(new NumericWheelAdapter(1, maxDays));
					// Keeps the chosen day but clamps it to the new length. Day 31 (item 30) in a
					// 28-day February becomes item 27, the 28th.
					day.setCurrentItem(Math.min(current, maxDays - 1));
				}
			};
			year.addChangingListener(monthLength);
			month.addChangingListener(monthLength);
		} else {
			day.setVisibility(View.GONE);
		}

		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int y = year.getCurrentItem() + startYear;
				int m = month.getCurrentItem() + 1;
				String text;
				if (withDay) {
					int d = day.getCurrentItem() + 1;
					Calendar picked = Calendar.getInstance();
					// clear() zeroes the time, so picked is midnight, like the startOfDay bounds.
					// Both ends are therefore inclusive: a day equal to minDay or maxDay passes.
					picked.clear();
					picked.set(y, m - 1, d);
					if ((minDay != null && picked.before(startOfDay(minDay)))
							|| (maxDay != null && picked.after(startOfDay(maxDay)))) {
						Toast.makeText(context, "请选择正确的日期", Toast.LENGTH_SHORT).show();
						// Returns without dismissing, so the user can pick again.
						return;
					}
					text = String.format("%04d-%02d-%02d", y, m, d);
				} else {
					text = String.format("%04d年%02d月", y, m);
				}
				textView.setText(text);
				dialog.dismiss();
				// Runs after the text is set and the dialog dismissed; the flag is always 1.
				if (callback != null) {
					callback.onCallback(text, 1);
				}
			}
		});
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		show(dialog, view);
	}

	private static void show(Dialog dialog, View view) {
		dialog.setContentView(view);
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** "yyyy-MM-dd" (or "yyyy-MM") as a Calendar; today when it cannot be read. */
	private static Calendar parseDate(String date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			// Only year and month are required. The day keeps at most its first two characters, so
			// a time after it is dropped. A missing day becomes 1.
			String[] parts = date.trim().split("-");
			try {
				int y = Integer.parseInt(parts[0]);
				int m = Integer.parseInt(parts[1]);
				int d = parts.length > 2 && parts[2].length() > 0 ? Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())).trim()) : 1;
				// Out-of-range fields leave c at now. A missing month throws and also keeps now.
				if (m >= 1 && m <= 12 && d >= 1 && d <= 31 && y <= END_YEAR) {
					c.clear();
					c.set(y, m - 1, 1);
					// The day is clamped to the month's length, so day 31 in a 30-day month
					// becomes 30.
					c.set(Calendar.DAY_OF_MONTH, Math.min(d, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
			} catch (Exception e) {
				// keep today
			}
		}
		return c;
	}

	private static Calendar startOfDay(Calendar day) {
		// Copies only year, month and day into a cleared Calendar, giving that day's midnight in
		// the default time zone.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		return c;
	}
}
