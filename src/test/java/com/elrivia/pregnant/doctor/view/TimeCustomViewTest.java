/*
 * Checks that the date-time picker shown for today still offers an end hour when the local clock
 * is in the 23rd hour. It does this by moving the JVM's default time zone so that local time reads
 * 23:xx, and it always restores the original zone afterwards.
 */
package com.elrivia.pregnant.doctor.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.timeview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeCustomViewTest {

	@Test
	public void todaysPickerFrom23StillOffersAnEndHour() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is now 23:xx
			int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
			// The offset is 23 minus the current UTC hour: at 05:xx UTC it is +18, giving
			// GMT+18:00, where local time is 23:xx; at 23:xx UTC, %+03d gives GMT+00:00.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 23 - hour)));
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			TimeCustomView.showDateTimePicker(activity, new TextView(activity), "", new TextView(activity), "", false);
			WheelView end = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.time03);
			// The end wheel (time03) must still contain items, and its first item is expected to
			// be "24".
			assertEquals("24", end.getAdapter().getItem(0));
		} finally {
			// Restored in finally, so later tests in the same JVM get the original default zone
			// even when the assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
