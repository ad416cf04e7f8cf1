/*
 * Tests the manage tab, which browses the doctor's visits one month at a time. The month label
 * drives the rest: the gallery lists the days of that month that have visits, and the list shows
 * the selected day's visits between a header and a footer. The arrows and a year/month wheel
 * picker change the month, and each change reloads the data. The first picker entry is 2015-01;
 * there the left arrow is disabled and the month shows a notice instead of days.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.timeview.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageFragementTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private ClinicFragementActivity activity;
	private View root;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
		activity = AppTestSupport.shown(ClinicFragementActivity.class, null).get();
		// Fragment 0 is the manage tab, shown on start, so its view already exists.
		root = activity.fragments.get(0).getView();
	}

	private TextView month() {
		return (TextView) root.findViewById(R.id.tv_yearandmonth);
	}

	/**
	 * Formats the date offset days from today. Tests compare against it so they hold on any run
	 * date.
	 */
	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void monthArrowsShowThatMonthsDaysAndVisits() {
		// Wait for the first load, which always shows the current month.
		AppTestSupport.waitFor(() -> month().getText().toString().equals(day(0, "yyyy年MM月")));
		// visit 1 falls 40 days ago, one or two months back
		String target = day(-40, "yyyy年MM月");
		// A visit 40 days back may lie one or two months earlier, depending on today's day and the
		// month lengths, so the loop steps left until the label matches.
		while (!month().getText().toString().equals(target)) {
			root.findViewById(R.id.img_left).performClick();
			// Each step shows a dialog while it loads. Waiting for it to close keeps the next
			// click from racing the reload.
			AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		Gallery gallery = (Gallery) root.findViewById(R.id.gallery_date);
		AppTestSupport.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1
				&& gallery.getAdapter().getItem(0).equals(day(-40, "dd")));
		ListView list = (ListView) root.findViewById(R.id.listview);
		// The adapter count includes the header and footer, so one visit gives 3.
		assertEquals(1, list.getAdapter().getCount() - 2); // header and footer
		// Position 0 is the header, so the first visit row is position 1.
		View row = list.getAdapter().getView(1, null, list);
		List<String> texts = AppTestSupport.visibleTexts(row);
		assertEquals("08:30至11:00　(上午)", texts.get(0));
		assertTrue(texts.contains("北京朝阳妇幼保健院"));
		assertEquals("2", ((TextView) row.findViewById(R.id.vist_item_orderedpeoples)).getText().toString());
		assertEquals("13", ((TextView) row.findViewById(R.id.vist_item_left)).getText().toString());

		// The click uses the same row position, so the opened detail is visit 1.
		list.performItemClick(row, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisitDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("visit_id"));
	}

	@Test
	public void pickerToAnEmptyMonthShowsTheMonthNotice() {
		// Either outcome ends the first load: days in the gallery, or the empty-month notice.
		AppTestSupport.waitFor(() -> ((Gallery) root.findViewById(R.id.gallery_date)).getAdapter() != null
				|| root.findViewById(R.id.ll_month_notice).getVisibility() == View.VISIBLE);
		month().performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(0);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(0);
		// Index 0 on both wheels is the earliest choice, which the label shows as 2015年01月.
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("2015年01月", month().getText().toString());
		// At the earliest month the left arrow turns off, so the picker cannot go back further.
		assertFalse(root.findViewById(R.id.img_left).isEnabled());
		AppTestSupport.waitFor(() -> root.findViewById(R.id.ll_month_notice).getVisibility() == View.VISIBLE);
		Gallery gallery = (Gallery) root.findViewById(R.id.gallery_date);
		// An empty month may leave the gallery without an adapter or with an empty one; both count
		// as no days.
		assertTrue(gallery.getAdapter() == null || gallery.getAdapter().getCount() == 0);
		ListView list = (ListView) root.findViewById(R.id.listview);
		assertEquals(0, list.getAdapter().getCount() - 2); // header and footer only

		// One step right leaves the lower bound, so the left arrow is enabled again.
		root.findViewById(R.id.img_right).performClick();
		assertEquals("2015年02月", month().getText().toString());
		assertTrue(root.findViewById(R.id.img_left).isEnabled());
	}
}
