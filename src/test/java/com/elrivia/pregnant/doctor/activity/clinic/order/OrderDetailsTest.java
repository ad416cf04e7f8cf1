/*
 * Tests the order detail screen, both when reached from the order tab and when opened directly by
 * order id. open starts the screen and waits until the patient name is shown, so every assertion
 * sees loaded data. day formats a date offset in days from today the way the screen prints visit
 * dates. The first test pages from the first pending order to the next, accepts it, and checks
 * that the tab's processed badge rises by one once the result reaches the home activity.
 */
package com.elrivia.pregnant.doctor.activity.clinic.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String day(int offset) {
		// Calendar.add rolls the month and year over, so offsets such as -40 or +35 may land in
		// another month or year.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static OrderDetails open(Intent intent) {
		OrderDetails details = AppTestSupport.shown(OrderDetails.class, intent).get();
		AppTestSupport.waitFor(() -> text(details, R.id.name).length() > 0);
		return details;
	}

	@Test
	public void firstPendingOrderPagesOnAndTheNextIsAccepted() {
		ClinicFragementActivity home = AppTestSupport.shown(ClinicFragementActivity.class, null).get();
		((RadioButton) home.findViewById(R.id.rb_order)).setChecked(true);
		AppTestSupport.waitFor(() -> home.fragments.get(1).getView() != null);
		View tab = home.fragments.get(1).getView();
		ListView list = (ListView) tab.findViewById(R.id.listview);
		// A count above 2 means the list holds at least one order besides its non-order first and
		// last entries.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// The processed badge is captured now so the reload at the end can be compared with it.
		String processed = ((TextView) tab.findViewById(R.id.tv_num)).getText().toString();
		// Position 1 is the first order row, because position 0 is not an order.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent started = shadowOf(home).getNextStartedActivity();

		// order 1: 郑丽, born 1988-07-07, visit 40 days ago at 08:30
		OrderDetails details = open(started);
		assertEquals("郑丽", text(details, R.id.name));
		assertEquals("13900000104", text(details, R.id.tel));
		Calendar now = Calendar.getInstance();
		// Whole years since 1988. Calendar.MONTH is zero-based, so 6 is the seventh month. While
		// today is in an earlier month, or on or before day 7 of that month, one year is taken
		// off. The birthday itself therefore still counts as not yet reached.
		int years = now.get(Calendar.YEAR) - 1988
				- (now.get(Calendar.MONTH) < 6 || now.get(Calendar.MONTH) == 6 && now.get(Calendar.DATE) <= 7 ? 1 : 0);
		assertEquals(years + "岁", text(details, R.id.age));
		assertEquals(day(-40) + " 08:30", text(details, R.id.datatime));
		assertEquals("月经不规律半年", text(details, R.id.detail));
		// The first pending order has no predecessor, so the previous button is disabled.
		assertFalse(details.findViewById(R.id.uppage).isEnabled());

		// next: order 3, 吴婷, 3 days ago at 08:00; accepting hides the button
		details.findViewById(R.id.downpage).performClick();
		AppTestSupport.waitFor(() -> text(details, R.id.name).equals("吴婷"));
		assertEquals(day(-3) + " 08:00", text(details, R.id.datatime));
		assertTrue(details.findViewById(R.id.uppage).isEnabled());
		View accept = details.findViewById(R.id.seedoctor);
		assertTrue(accept.isEnabled());
		accept.performClick();
		// The button hides only after the accept completes, so the test waits instead of asserting
		// at once.
		AppTestSupport.waitFor(() -> accept.getVisibility() == View.GONE);

		// back on the list, which reloads with one more processed
		details.findViewById(R.id.lin_left).performClick();
		// Back leaves result code 0, RESULT_CANCELED. The list must reload on that code too.
		assertEquals(0, shadowOf(details).getResultCode());
		shadowOf(home).receiveResult(started, 0, null);
		// \\D strips the parentheses, so a badge of "(4)" gives 4 and the wait then expects "(5)".
		int before = Integer.parseInt(processed.replaceAll("\\D", ""));
		AppTestSupport.waitFor(() -> ((TextView) tab.findViewById(R.id.tv_num)).getText().toString()
				.equals("(" + (before + 1) + ")"));
	}

	@Test
	public void onlyAPendingOrderOfAPastDayCanBeAccepted() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetails.class);
		// order 8 is pending but its visit is 35 days ahead, and it is the last one
		OrderDetails future = open(new Intent(intent).putExtra("order_id", "8"));
		assertEquals(View.VISIBLE, future.findViewById(R.id.seedoctor).getVisibility());
		// A pending order with a future visit still shows the accept button, but disabled. Being
		// last, it also has next disabled.
		assertFalse(future.findViewById(R.id.seedoctor).isEnabled());
		assertFalse(future.findViewById(R.id.downpage).isEnabled());
		// order 2 is processed
		OrderDetails done = open(new Intent(intent).putExtra("order_id", "2"));
		assertEquals(View.GONE, done.findViewById(R.id.seedoctor).getVisibility());
	}

	@Test
	public void ageCountsMonthsBeforeTheBirthDayInTheMonth() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH) + 1;
		int date = now.get(Calendar.DATE);
		// born last December, on a later day of the month than today: (month - 1) whole months
		assumeTrue(month <= 10 && date < 31);
		// Today's day plus one gives a later day in last December; date < 31 keeps that day within
		// December's 31. For example, on the 15th of the fifth month the birth is the 16th of last
		// December, and the expected text is "4&月". The month bound limits the test to the first
		// ten months.
		String birth = String.format("%04d-12-%02d", now.get(Calendar.YEAR) - 1, date + 1);
		assertEquals((month - 1) + "&月", Util.getAge(birth));
		// born last December on today's day: month whole months
		assertEquals(month + "&月", Util.getAge(String.format("%04d-12-%02d", now.get(Calendar.YEAR) - 1, date)));
	}
}
