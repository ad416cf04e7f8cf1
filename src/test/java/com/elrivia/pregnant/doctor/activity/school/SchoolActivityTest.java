/*
 * Robolectric test of the classes tab on the doctor home, plus static helpers that other tests use
 * on class lists. names renders each adapter position between headers and footers and reads its
 * content text. footer renders the last position. loadsFailingOffline makes a load-more and then a
 * pull fail, and checks that both indicators return to idle. The test walks the tab through
 * paging, leaving and returning, opening a class, changing city through CityListActivity's result,
 * and choosing the previous year.
 */
package com.elrivia.pregnant.doctor.activity.school;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.CityListActivity;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.timeview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private MainFragementActivity home;

	/**
	 * The index is the radio group's child index. Idling lets the fragment switch finish before
	 * its view is used.
	 */
	private void tab(int i) {
		((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(i)).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Class names in the list, in order. */
	public static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// Positions run from the header count up to the count minus footers, and a null adapter
		// gives an empty list. For example, with 1 header, 1 footer and 12 items, positions 1 to
		// 10 are read.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is rendered fresh through getView with no recycled view, then read from its
			// content text view.
			names.add(((TextView) a.getView(i, null, list).findViewById(R.id.content)).getText().toString());
		}
		return names;
	}

	static View footer(ListView list) {
		// The footer is taken as the adapter's last position. Clicking it starts a load-more in
		// these tests.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * With no network (each connection refused), a load-more and then a pull-to-refresh fail; each
	 * indicator stops, back to its idle text.
	 */
	public static void loadsFailingOffline(ListView list) {
		AppTestSupport.offline(true);
		try {
			// Resetting first means the wait sees only the toast from this load.
			ShadowToast.reset();
			footer(list).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertTrue(visibleTexts(footer(list)).contains("加载更多"));
			ShadowToast.reset();
			list.scrollListBy(-200); // to the top, where a pull starts
			AppTestSupport.pull(list);
			waitFor(() -> ShadowToast.getLatestToast() != null);
			// Position 0 is the pull header. Its text returning to the idle label shows the
			// refresh stopped.
			assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("下拉刷新"));
		} finally {
			// Network is restored in finally, so a failed assertion cannot leave later steps
			// offline.
			AppTestSupport.offline(false);
		}
	}

	@Test
	public void classroomsByCityYearAndMonthWithPaging() {
		AppTestSupport.login("13800000001", "123456");
		home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		tab(2);
		View school = home.fragments.get(2).getView();
		ListView list = (ListView) school.findViewById(R.id.browse_list);
		// Beijing (city 125) this month: more than one page
		waitFor(() -> list.getAdapter() != null && visibleTexts(footer(list)).contains("加载更多"));
		assertEquals(10, names(list).size());
		// Either name is accepted, since only ten of the month's classes fit on the first page.
		assertTrue(names(list).contains("妊娠期糖尿病规范化管理") || names(list).contains("产后出血的预防与处理"));
		loadsFailingOffline(list);
		footer(list).performClick();
		waitFor(() -> names(list).size() > 10);
		List<String> all = names(list);
		// A set as large as the list means no class appears on both pages.
		assertEquals(all.size(), new HashSet<String>(all).size());
		assertTrue(all.contains("产科急救演练"));

		// shown again after another tab: the list holds each class once
		tab(1);
		tab(2);
		// Returning to the tab reloads the first page. Its ten names must equal the first ten seen
		// before, with no rows appended twice.
		waitFor(() -> names(list).size() == 10);
		assertEquals(all.subList(0, 10), names(list));

		// a row opens its class
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(SchoolDetails.class.getName(), details.getComponent().getClassName());

		// the city: 上海 → 上海市
		school.findViewById(R.id.title_left_tv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// The "from" extra tells the city list which screen asked for a city.
		assertEquals("schoolactivity", pick.intent.getStringExtra("from"));
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		ListView provinces = (ListView) cities.findViewById(R.id.citylist);
		waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 1);
		provinces.performItemClick(null, 1, 1);
		ListView cityRows = (ListView) cities.findViewById(R.id.browse_list);
		waitFor(() -> cityRows.getAdapter() != null && cityRows.getAdapter().getCount() > 0
				&& visibleTexts(cityRows.getAdapter().getView(0, null, cityRows)).contains("上海市"));
		cityRows.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		// The result is handed to the home through receiveResult, since separately built
		// Robolectric activities do not pass results to each other.
		shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		waitFor(() -> names(list).contains("上海地区产科论坛"));
		assertEquals("上海市", ((TextView) school.findViewById(R.id.title_left_tv)).getText().toString());

		// last year: nothing
		school.findViewById(R.id.year_but).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.year);
		// Moving the year wheel back one item selects the year before the one shown.
		year.setCurrentItem(year.getCurrentItem() - 1);
		d.findViewById(R.id.btn_datetime_sure).performClick();
		// nocotent becomes visible once the empty answer for that year arrives.
		waitFor(() -> school.findViewById(R.id.nocotent).getVisibility() == View.VISIBLE);
		assertTrue(names(list).isEmpty());
	}
}
