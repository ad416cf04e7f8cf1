/*
 * Runs the news fragment inside a bare FragmentActivity. It walks the fragment through class tabs,
 * paging, row and banner clicks, the preview tile row, and two refreshes that end without data.
 * titles collects each item row's content text between headers and footers, and footer binds the
 * last position. tab searches the view tree depth-first for a TextView with the given label. The
 * refresh and pager helpers come from the learning tab test.
 */
package com.elrivia.pregnant.doctor.activity.information;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.learning.LearmingActivityTest;
import com.elrivia.pregnant.doctor.model.News;
import com.elrivia.pregnant.doctor.view.MyViewPager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter yields an empty list, so waits can poll before the fragment has attached
		// one.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			t.add(((TextView) a.getView(i, null, list).findViewById(R.id.content)).getText().toString());
		}
		return t;
	}

	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Returns the first match in depth-first order, or null when no TextView carries the label.
	 */
	private static View tab(View v, String name) {
		if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = tab(((ViewGroup) v).getChildAt(i), name);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void newsByClassWithPagingBannersAndDetails() {
		AppTestSupport.login("13800000001", "123456");
		AppTestSupport.touchMode();
		// hosted in a plain FragmentActivity
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InformationActivity news = new InformationActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
		// commit only schedules the transaction. Idling the main looper runs it, so getView below
		// is non-null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = news.getView();
		ListView list = (ListView) root.findViewById(R.id.browse_list);
		View tabs = root.findViewById(R.id.ll_groupmanage_index);

		// 行业动态 first: 11 items in two pages
		waitFor(() -> titles(list).size() == 10);
		assertTrue(visibleTexts(tabs).containsAll(java.util.Arrays.asList("行业动态", "临床指南", "医学前沿")));
		footer(list).performClick();
		waitFor(() -> titles(list).size() == 11);
		assertTrue(visibleTexts(footer(list)).isEmpty());

		// a row opens its page
		int row = list.getHeaderViewsCount() + titles(list).indexOf("产科床位配置指导意见发布");
		// A null view is passed, so the item listener must work from the position alone.
		list.performItemClick(null, row, row);
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(InformationDetails.class.getName(), details.getComponent().getClassName());
		assertTrue(details.getStringExtra("news_wap").endsWith("news/3.html"));
		// The details activity is started from the captured intent to check that its web view
		// loads exactly the news_wap URL.
		InformationDetails d = Robolectric.buildActivity(InformationDetails.class, details).setup().get();
		assertEquals(details.getStringExtra("news_wap"), shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadedUrl());

		// another class
		tab(tabs, "临床指南").performClick();
		// Either order of the two guides is accepted, so the check does not depend on how they are
		// sorted.
		waitFor(() -> titles(list).equals(java.util.Arrays.asList("妊娠期高血压疾病诊治指南", "妊娠期糖尿病诊治指南解读"))
				|| titles(list).equals(java.util.Arrays.asList("妊娠期糖尿病诊治指南解读", "妊娠期高血压疾病诊治指南")));

		// its banner opens its news
		MyViewPager banner = (MyViewPager) root.findViewById(R.id.myviewpager);
		waitFor(() -> LearmingActivityTest.findPager(banner).getAdapter() != null && LearmingActivityTest.findPager(banner).getAdapter().getCount() == 3);
		((MyViewPager.MyPagerAdapter) LearmingActivityTest.findPager(banner).getAdapter()).mListViews.get(1).performClick();
		details = shadowOf(host).getNextStartedActivity();
		assertTrue(details.getStringExtra("news_wap").endsWith("news/12.html"));

		// the preview adds a row of tiles under the tabs
		ArrayList<News> names = new ArrayList<News>();
		names.add(new News());
		names.get(0).setNews_title("专题");
		// showView gets one News that carries only a title. That title must then appear among the
		// texts in the tab area.
		new InformationPreviewView(news, host).showView(720, 1, names);
		assertTrue(visibleTexts(tabs).contains("专题"));

		// a refresh that gets no reply (no network) ends and puts the tabs back
		AppTestSupport.offline(true);
		// offline is reset in finally so a failed wait does not leave later steps without network.
		try {
			LearmingActivityTest.pull(list);
			waitFor(() -> "下拉刷新".equals(LearmingActivityTest.refreshTips(list)));
		} finally {
			AppTestSupport.offline(false);
		}
		// After the refresh that got no reply, the class tabs are shown again instead of the
		// preview tile.
		assertTrue(visibleTexts(tabs).contains("临床指南"));

		// a refresh the server refuses (the session ended) ends as well
		LearmingActivityTest.refusedRefreshEnds(list);
	}
}
