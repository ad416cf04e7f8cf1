/*
 * Checks the outpatient order list. setUp logs in, builds the screen and waits for its first
 * adapter. The helpers turn an order id into an adapter position, a row view, a label or the
 * intent a click starts, and tab switches state by clicking a tab and waiting for a new adapter.
 * One test reads labels and ids across the three tabs and checks that rows open the detail. The
 * other confirms a waiting order through the form and feeds the form's result back so the list
 * reloads.
 */
package com.elrivia.pregnant.doctor.activity.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.school.SchoolActivityTest;
import com.elrivia.pregnant.doctor.model.Outpatient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Outpatient orders by state; a row opens the confirmation form or the detail. */
@RunWith(RobolectricTestRunner.class)
public class OutpatientListActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private OutpatientListActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
		// nothing in the app starts this screen: started directly
		screen = Robolectric.buildActivity(OutpatientListActivity.class, new Intent()).setup().get();
		list = (ListView) screen.findViewById(R.id.browse_list);
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
	}

	/**
	 * Only Outpatient items are collected, so rows whose item is some other object are skipped;
	 * the order follows the adapter.
	 */
	private List<String> ids() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Outpatient) {
				out.add(((Outpatient) list.getAdapter().getItem(i)).getOutpatient_id());
			}
		}
		return out;
	}

	private View row(String id) {
		// The position is the id's index plus one, for the single row ahead of the orders. An
		// unknown id gives -1 + 1 = 0, the first row.
		return list.getAdapter().getView(ids().indexOf(id) + 1, null, list);
	}

	private Intent click(String id) {
		list.performItemClick(row(id), ids().indexOf(id) + 1, 0);
		// The next started activity shows where the row leads.
		return shadowOf(screen).getNextStartedActivity();
	}

	private void tab(int id) {
		// Waits on adapter identity, so a tab that reused its adapter would never end the wait.
		ListAdapter before = list.getAdapter();
		screen.findViewById(id).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter() != before);
	}

	private String label(String id) {
		return ((TextView) row(id).findViewById(R.id.oen2oen)).getText().toString();
	}

	@Test
	public void threeStatesAndTheirRowsOpenDetail() {
		SchoolActivityTest.loadsFailingOffline(list);
		// in progress: waiting orders and confirmed ones whose day is ahead
		assertEquals("待确认", label("5"));
		assertEquals("待就诊", label("3"));
		assertEquals(OutpatientDetial.class.getName(), click("3").getComponent().getClassName());
		tab(R.id.qutstion_02);
		// The second tab holds only order 4, whose row shows its order number and hides the label
		// view.
		assertEquals("[4]", ids().toString());
		assertTrue(AppTestSupport.visibleTexts(row("4")).toString().contains("OP202401004"));
		assertEquals(View.GONE, row("4").findViewById(R.id.oen2oen).getVisibility());
		assertEquals(OutpatientDetial.class.getName(), click("4").getComponent().getClassName());
		tab(R.id.qutstion_03);
		assertEquals("[13]", ids().toString());
	}

	@Test
	public void confirmingAWaitingOrderWithThePatientsTimeReloadsTheList() {
		// Order 2 is waiting, so its row opens the confirmation form rather than the detail.
		Intent form = click("2");
		// the patient asked for four days ahead, in the afternoon
		assertEquals(FillintheVisits.class.getName(), form.getComponent().getClassName());
		FillintheVisits fill = Robolectric.buildActivity(FillintheVisits.class, form).setup().get();
		TextView address = (TextView) fill.findViewById(R.id.outpatient_address);
		// The address comes from the loaded order, so non-empty text marks the load as done.
		AppTestSupport.waitFor(() -> address.getText().length() > 0);
		assertEquals("填写确认信息", ((TextView) fill.findViewById(R.id.tv_title_name)).getText().toString());
		// Emptying the address first shows that submit refuses with a toast.
		address.setText("");
		fill.submit(null);
		assertEquals("请输入就诊地址", ShadowToast.getTextOfLatestToast());
		address.setText("门诊楼3层产科诊室5");
		((TextView) fill.findViewById(R.id.outpatient_should_mess)).setText("请带上检查报告");
		// The requested time is read before doctorTime. The detail later has to show this same day
		// and half-day, so the time saved is the one the patient asked for.
		String asked = ((TextView) fill.findViewById(R.id.outpatient_date)).getText().toString();
		fill.doctorTime(null);
		fill.submit(null);
		AppTestSupport.waitFor(() -> fill.isFinishing());
		Intent result = shadowOf(fill).getResultIntent();
		assertEquals("成功", result.getStringExtra("result"));

		ListAdapter before = list.getAdapter();
		// The result is delivered to the list by hand, and the list reloads on it.
		shadowOf(screen).receiveResult(form, shadowOf(fill).getResultCode(), result);
		AppTestSupport.waitFor(() -> list.getAdapter() != before);
		// a confirmed visit stays in progress until its day
		assertEquals("待就诊", label("2"));
		// The detail is opened directly with the outpatient_id extra.
		Intent detail = new Intent().putExtra("outpatient_id", "2");
		OutpatientDetial shown = Robolectric.buildActivity(OutpatientDetial.class, detail).setup().get();
		AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(shown).toString().contains("门诊楼3层"));
		// Keeps only the yyyy-MM-dd part of the requested text; the greedy prefix picks the last
		// date if there are several, and text with no date is left unchanged.
		String day = asked.replaceAll(".*(\\d{4}-\\d{2}-\\d{2}).*", "$1");
		assertTrue(asked, asked.contains("下午"));
		assertTrue(AppTestSupport.visibleTexts(shown).toString(),
				AppTestSupport.visibleTexts(shown).toString().matches(".*就诊时间:  " + day + " +下午.*"));
	}
}
