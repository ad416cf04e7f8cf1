/*
 * Tests the detail screen of one visit and the path to stopping it. The detail loads the visit by
 * the id in its intent and shows its time span, hospital and booking count. A grid holds one start
 * time per booked patient. Stopping a visit with bookings asks for confirmation first; without
 * bookings it goes straight to the stop screen. That screen needs a reason, then returns to the
 * single home task. A visit that failed to load or is already stopped offers no working stop.
 */
package com.elrivia.pregnant.doctor.activity.clinic.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class VisitDetailActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		// Every test opens screens that read the logged-in user.
		AppTestSupport.login("13800000002", "123456");
	}

	/** Opens the detail as a row of the month list does, once it has loaded. */
	private VisitDetailActivity open(String visitId) {
		Context context = RuntimeEnvironment.getApplication();
		VisitDetailActivity activity = AppTestSupport.shown(VisitDetailActivity.class,
				new Intent(context, VisitDetailActivity.class).putExtra("visit_id", visitId)).get();
		// The booking count is filled only once the load answers, so its length marks the end of
		// the load.
		AppTestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_peoples)).length() > 0);
		return activity;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bookedVisitShowsTimesAndAsksBeforeStopping() {
		// visit 4 (in 3 days, 09:00, 15 patients of 5 minutes) has orders 6 and 7 booked
		VisitDetailActivity activity = open("4");
		// The span is start plus patients times minutes: 15 × 5 = 75 minutes, so 09:00 to 10:15.
		assertEquals("09:00至10:15", text(activity, R.id.tv_time));
		assertEquals("北京朝阳妇幼保健院", text(activity, R.id.tv_hospital));
		assertEquals("已预约2人", text(activity, R.id.tv_peoples));
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Booked slots step by the visit's five-minute length: 09:00, then 09:05.
		assertEquals("09:00", AppTestSupport.visibleTexts(grid.getAdapter().getView(0, null, grid)).get(0));
		assertEquals("09:05", AppTestSupport.visibleTexts(grid.getAdapter().getView(1, null, grid)).get(0));

		activity.findViewById(R.id.tv_comfim).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("已经有人预约,您确定【停诊】吗?", ((TextView) ask.findViewById(R.id.dialog_txt)).getText().toString());
		// Cancelling the confirm starts nothing; a second tap asks again.
		ask.findViewById(R.id.dialog_cancel).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.tv_comfim).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Intent stop = shadowOf(activity).getNextStartedActivity();
		assertEquals(StopDoctorActivity.class.getName(), stop.getComponent().getClassName());
		// The stop screen gets the same visit id the detail was opened with.
		assertEquals("4", stop.getStringExtra("visit_id"));
	}

	@Test
	public void unbookedVisitStopsWithAReasonAndGoesHome() throws Exception {
		// visit 5 (in 6 days, 14:00, 15 patients of 10 minutes) has no bookings
		VisitDetailActivity detail = open("5");
		// 15 patients of 10 minutes is 150 minutes, so 14:00 ends at 16:30.
		assertEquals("14:00至16:30", text(detail, R.id.tv_time));
		assertEquals("已预约0人", text(detail, R.id.tv_peoples));
		detail.findViewById(R.id.tv_comfim).performClick();
		// With no bookings there is no confirm dialog; the tap starts the stop screen at once.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("5", intent.getStringExtra("visit_id"));

		StopDoctorActivity stop = AppTestSupport.shown(StopDoctorActivity.class, intent).get();
		// An empty reason is rejected before any request is sent.
		stop.findViewById(R.id.tv_comfim).performClick();
		assertEquals("请输入停诊原因", ShadowToast.getTextOfLatestToast());
		((EditText) stop.findViewById(R.id.et_reason)).setText("临时手术");
		stop.findViewById(R.id.tv_comfim).performClick();
		// Success is known only from the toast, so the test waits for it.
		AppTestSupport.waitFor(() -> "停诊成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stop screen then starts the home. The manifest's singleTask mode is what brings the
		// existing home forward instead of stacking a new one.
		assertEquals(ClinicFragementActivity.class.getName(),
				shadowOf(stop).getNextStartedActivity().getComponent().getClassName());
		// the running home is brought forward (and reloads its month), not a second one stacked
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, stop.getPackageManager().getActivityInfo(
				new ComponentName(stop, ClinicFragementActivity.class), 0).launchMode);

		// a stopped visit offers no stop button
		assertEquals(View.GONE, open("5").findViewById(R.id.tv_comfim).getVisibility());
	}

	@Test
	public void stopTappedAfterAFailedLoadDoesNothing() {
		// Visit 99 does not exist; the load fails with a toast and leaves the screen without visit
		// data.
		VisitDetailActivity activity = AppTestSupport.shown(VisitDetailActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), VisitDetailActivity.class).putExtra("visit_id", "99")).get();
		assertEquals("出诊不存在", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tv_comfim).performClick();
		// Stop does nothing without loaded data: no dialog and no started activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
