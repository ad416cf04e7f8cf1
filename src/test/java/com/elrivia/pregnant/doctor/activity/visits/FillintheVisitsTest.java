/*
 * Simulates tapping a push notification for an outpatient order: it builds a message with
 * outpatient extras, runs the app's push click handler and reads which screen the app started. The
 * test first confirms, through a "1|1" push, an order whose time is left to the doctor, picking a
 * date and the evening half-day. It then opens that order's detail through a "1" push to check the
 * saved time.
 */
package com.elrivia.pregnant.doctor.activity.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Push clicks of outpatient orders: "id|1" opens the confirmation form, "id" / "id|0" the detail. */
@RunWith(RobolectricTestRunner.class)
public class FillintheVisitsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
	}

	/**
	 * The handler starts its activity from the application context, so the started intent is read
	 * from the application's shadow, not from an activity.
	 */
	static Intent pushClick(String where) {
		Context app = RuntimeEnvironment.getApplication();
		UMessage msg = new UMessage();
		msg.extra.put("message", "outpatient");
		msg.extra.put("message_where", where);
		msg.extra.put("message_type", "3");
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void timeLeftToTheDoctorSendsTheHalfDayPicked() {
		Intent form = pushClick("1|1");
		assertEquals(FillintheVisits.class.getName(), form.getComponent().getClassName());
		FillintheVisits fill = Robolectric.buildActivity(FillintheVisits.class, form).setup().get();
		TextView date = (TextView) fill.findViewById(R.id.tv_date);
		// The time-picking row appears after the order has loaded, so the pickers are used only
		// once it is visible.
		AppTestSupport.waitFor(() -> fill.findViewById(R.id.lin_select_time).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) fill.findViewById(R.id.outpatient_date)).getText().toString().contains("由医生指定时间"));
		// The click handlers are called directly with a null View, which they accept here.
		fill.selectDate(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		// The day is captured right after confirming the dialog's preselected date, so the detail
		// check compares against that day instead of a fixed one.
		String day = date.getText().toString();
		fill.selectTime(null);
		((Dialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.tv_night).performClick();
		assertEquals("晚上", ((TextView) fill.findViewById(R.id.tv_time)).getText().toString());
		fill.submit(null);
		AppTestSupport.waitFor(() -> fill.isFinishing());

		Intent detail = pushClick("1");
		assertEquals(OutpatientDetial.class.getName(), detail.getComponent().getClassName());
		OutpatientDetial shown = Robolectric.buildActivity(OutpatientDetial.class, detail).setup().get();
		AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(shown).toString().contains(day));
		// The detail must read 就诊时间:, two spaces, the day, one or more spaces, then 晚上.
		assertTrue(AppTestSupport.visibleTexts(shown).toString().matches(".*就诊时间:  " + day + " +晚上.*"));
	}
}
