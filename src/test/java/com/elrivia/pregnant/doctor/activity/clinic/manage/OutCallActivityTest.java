/*
 * Tests publishing a new visit. A day is tapped in the calendar grid, then a morning or afternoon
 * slot and a hospital for that slot are chosen. After a length option and a hint are set, the form
 * is submitted. OutCallActivity is opened from the manage tab's add button, and the home
 * controller is kept so the tab can be checked after publishing. tapDay handles the month the
 * target day falls in and waits until the visit list for that month has loaded. Input checks fire
 * in a fixed order, and a hospital chosen for one slot is dropped when the slot changes.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.model.VisitListBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OutCallActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private ActivityController<ClinicFragementActivity> home;
	private View manage;
	private OutCallActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000002", "123456");
		home = AppTestSupport.shown(ClinicFragementActivity.class, null);
		manage = home.get().fragments.get(0).getView();
		// The add button starts OutCallActivity. Its intent is taken from the home shadow and
		// launched, so the screen gets the same extras as in the app.
		manage.findViewById(R.id.tv_addnew).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		activity = AppTestSupport.shown(OutCallActivity.class, intent).get();
	}

	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text; returns the first match in
	 * child order, or null. The submit button is found this way by its label.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Shows the month of the day offset days ahead and taps that day in the calendar. */
	private void tapDay(int offset) {
		TextView month = (TextView) activity.findViewById(R.id.tv_month);
		// startsWith, because the month label may carry more text after the year and month.
		AppTestSupport.waitFor(() -> month.getText().toString().startsWith(day(0, "yyyy年MM月")));
		// At most one step forward is taken, so the offset must fall in this month or the next.
		// The tests use 9 and 12.
		if (!day(offset, "yyyy年MM月").equals(day(0, "yyyy年MM月"))) {
			((ViewGroup) month.getParent()).getChildAt(2).performClick(); // goNext
		}
		String date = day(offset, "yyyy-MM-dd");
		// Cells are read only after visitList holds a bean for the target date; until then the
		// grid may still show the previous month.
		AppTestSupport.waitFor(() -> {
			for (VisitListBean b : activity.visitList) {
				if (b.getDate().equals(date)) {
					return true;
				}
			}
			return false;
		});
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		ListAdapter cells = grid.getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getView(i, null, grid);
			// Pattern "d" has no leading zero, matching the cell text. The first cell with that
			// number is tapped.
			if (((TextView) cell.findViewById(R.id.tvtext)).getText().toString().equals(day(offset, "d"))) {
				cell.performClick();
				return;
			}
		}
	}

	private void pickFirstHospital() {
		activity.findViewById(R.id.tv_hospital).performClick();
		// The hospital list opens in a dialog; the first row is picked once it is showing.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView hospitals = (ListView) dialog.findViewById(R.id.lv_hospital);
		hospitals.performItemClick(hospitals.getAdapter().getView(0, null, hospitals), 0, 0);
	}

	@Test
	public void afternoonVisitIsPublishedAndListed() {
		int offset = 9;
		tapDay(offset);
		// The afternoon slot is chosen before the hospital, because the hospital choice belongs to
		// the slot.
		activity.findViewById(R.id.tv_pm).performClick();
		pickFirstHospital();
		assertEquals("北京朝阳妇幼保健院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());
		((RadioButton) activity.findViewById(R.id.rb_interval2)).setChecked(true);
		((EditText) activity.findViewById(R.id.et_hint)).setText("下午专病门诊");
		// Submission requires the date, the slot's hospital and the hint, all set above.
		withText(activity.getWindow().getDecorView(), "提交").performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("出诊信息发布成功", ShadowToast.getTextOfLatestToast());
		// A successful publish closes the screen after the toast.
		assertTrue(activity.isFinishing());

		// back on the month list, which reloads
		home.pause().resume();
		// Pausing and resuming the home makes the manage tab reload the current month.
		TextView month = (TextView) manage.findViewById(R.id.tv_yearandmonth);
		// The visit 9 days ahead can be in the next month, so one right step brings it into view.
		if (!day(offset, "yyyy年MM月").equals(month.getText().toString())) {
			manage.findViewById(R.id.img_right).performClick();
		}
		Gallery gallery = (Gallery) manage.findViewById(R.id.gallery_date);
		ListView list = (ListView) manage.findViewById(R.id.listview);
		// The gallery day is selected inside the wait and the list checked again each time, until
		// the reload shows one row with the afternoon times.
		AppTestSupport.waitFor(() -> {
			for (int i = 0; gallery.getAdapter() != null && i < gallery.getAdapter().getCount(); i++) {
				if (gallery.getAdapter().getItem(i).equals(day(offset, "dd"))) {
					gallery.setSelection(i);
					ListAdapter rows = list.getAdapter();
					return rows.getCount() == 3 && AppTestSupport.visibleTexts(rows.getView(1, null, list))
							.contains("13:00至15:30　(下午)");
				}
			}
			return false;
		});
	}

	@Test
	public void inputChecks() {
		// With no date chosen, tapping the hospital field only toasts and opens no dialog.
		activity.findViewById(R.id.tv_hospital).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		View submit = withText(activity.getWindow().getDecorView(), "提交");
		// The hospital is checked before the hint, so an empty form reports the missing hospital
		// first.
		submit.performClick();
		assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());
		tapDay(12);
		pickFirstHospital();
		submit.performClick();
		// With date and hospital chosen, the next missing field is the hint.
		assertEquals("请填写温馨提示", ShadowToast.getTextOfLatestToast());
		// a morning place does not stay chosen for the afternoon
		activity.findViewById(R.id.tv_pm).performClick();
		// Switching to the afternoon clears the morning hospital, so the hospital check fails
		// again.
		submit.performClick();
		assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());
	}
}
