/*
 * Tests the learning tab of the doctor home. It covers the meeting list with its time filter and
 * banners, the course tree down to PDFs opened in the viewer, and the phone menu shown to an
 * account without courses. openLearningTab logs in, builds the home activity, taps radio child 1
 * and keeps the activity in home for intent checks. pull, refreshTips, refusedRefreshEnds and
 * findPager are public static so the news test can reuse them.
 */
package com.elrivia.pregnant.doctor.activity.learning;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;
import com.elrivia.pregnant.doctor.activity.meeting.MeetingDetailsActivity;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.utils.IOUtils;
import com.elrivia.pregnant.doctor.view.MyViewPager;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearmingActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Set by openLearningTab. The tests read started intents and the latest popup through it.
	 */
	private MainFragementActivity home;

	/** Logs in, opens the doctor home and picks the learning tab (radio child 1). */
	private LearmingActivity openLearningTab(String phone) {
		AppTestSupport.login(phone, "123456");
		AppTestSupport.touchMode();
		home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radioGroup);
		((RadioButton) tabs.getChildAt(1)).performClick();
		// Index 1 of home.fragments is the learning tab, and it must be visible before its views
		// are used.
		waitFor(() -> home.fragments.get(1).isVisible());
		return (LearmingActivity) home.fragments.get(1);
	}

	/** Texts of the rows an adapter shows (list headers and footers left out). */
	static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter ends the loop at once so waits can poll early. Each row contributes every
		// visible text it holds, not one field.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			texts.addAll(visibleTexts(a.getView(i, null, list)));
		}
		return texts;
	}

	private RefreshListView meetings(LearmingActivity f) {
		return (RefreshListView) f.getView().findViewById(R.id.lv_meeting);
	}

	@Test
	public void meetingListFiltersByTimeAndOpensMeetingsFromRowsAndBanners() {
		LearmingActivity f = openLearningTab("13800000001");
		RefreshListView list = meetings(f);
		waitFor(() -> f.meetingAdapter != null);
		List<String> rows = rowTexts(list);
		// Three meetings must show by default and a fourth must not. The row list is the failure
		// message.
		assertTrue(rows.toString(), rows.contains("全国围产医学学术会议") && rows.contains("新生儿重症监护论坛")
				&& rows.contains("产科质量控制培训班") && !rows.contains("高危妊娠管理沙龙"));

		// the oldest of eleven comes with load-more; shown again after another tab, the list starts from the first page
		((View) list.findViewById(R.id.load_more).getParent()).performClick();
		waitFor(() -> rowTexts(list).contains("母婴安全管理培训"));
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radioGroup);
		((RadioButton) tabs.getChildAt(0)).performClick();
		// Idling lets the switch to tab 0 take effect before the current adapter is kept for
		// comparison.
		shadowOf(Looper.getMainLooper()).idle();
		Object paged = f.meetingAdapter;
		((RadioButton) tabs.getChildAt(1)).performClick();
		// Showing the tab again must install a new adapter. The reference change marks the reload,
		// after which the second page's meeting must be gone.
		waitFor(() -> f.meetingAdapter != paged);
		assertFalse(rowTexts(list).contains("母婴安全管理培训"));

		// 近三个月: the meeting 100 days ahead drops out
		f.getView().findViewById(R.id.lin_right).performClick();
		// The filter opens a PopupWindow, and the application shadow returns the latest one.
		View popup = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		Object before = f.meetingAdapter;
		popup.findViewById(R.id.layout_threemonth).performClick();
		waitFor(() -> f.meetingAdapter != before);
		// The three-month choice stores "3" in the fragment's time field.
		assertEquals("3", f.time);
		rows = rowTexts(list);
		assertTrue(rows.toString(), rows.contains("全国围产医学学术会议") && !rows.contains("产科质量控制培训班"));

		// everything came in one page: no load-more footer
		assertEquals(View.GONE, list.findViewById(R.id.load_more).getVisibility());

		// a row opens its meeting
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MeetingDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("id").matches("[123]"));

		// banners: type 1 opens meeting 1, type 0 opens its page
		MyViewPager banner = (MyViewPager) f.getView().findViewById(R.id.myviewpager);
		waitFor(() -> findPager(banner).getAdapter() != null);
		// The banner page views are clicked directly. Index 1 must open a meeting by id, and index
		// 2 a web page titled from the banner.
		List<View> pages = ((MyViewPager.MyPagerAdapter) findPager(banner).getAdapter()).mListViews;
		pages.get(1).performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(MeetingDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));
		pages.get(2).performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("孕期营养大讲堂", next.getStringExtra("title"));

		// a refresh the server refuses (the session ended) still ends
		refusedRefreshEnds(list);
	}

	/** Pulls the list down past its header and lets go: the refresh starts. */
	public static void pull(ListView list) {
		AppTestSupport.pull(list);
		// AppTestSupport.pull makes the gesture, and the header must already show the refreshing
		// text.
		assertEquals("正在刷新...", refreshTips(list));
	}

	/** The refresh header's text ("正在刷新..." while a refresh runs). */
	public static String refreshTips(ListView list) {
		// Adapter position 0 is the refresh header, and its tips text reflects the refresh state.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView)).getText().toString();
	}

	/** Ends the session on the server, pulls the list and checks the refresh ends on the expired reply. */
	public static void refusedRefreshEnds(ListView list) {
		// The session is ended before pulling, so the refresh gets the expired-session reply. The
		// expired-login toast must appear, and the header must return to its idle text.
		HttpPostDate.outLogin(list.getContext());
		pull(list);
		waitFor(() -> "您的登录帐号已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下拉刷新", refreshTips(list));
	}

	public static ViewPager findPager(View v) {
		// Depth-first search that checks the view itself first and returns the first ViewPager
		// found, or null.
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ViewPager p = findPager(g.getChildAt(i));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	@Test
	public void coursesOpenSubClassesThenPdfsDownloadedOnceIntoTheViewer() {
		LearmingActivity f = openLearningTab("13800000001");
		// The meeting adapter is awaited first, so the initial load is done before switching to
		// the course title.
		waitFor(() -> f.meetingAdapter != null);
		clickTitle(f, "课程");
		RefreshListView courses = (RefreshListView) f.getView().findViewById(R.id.lv_course);
		waitFor(() -> rowTexts(courses).contains("产科"));
		// layout_menu stays hidden for an account with courses; the non-student test expects it
		// visible.
		assertEquals(View.GONE, f.getView().findViewById(R.id.layout_menu).getVisibility());

		// 产科 has sub-classes
		clickRow(courses, "产科");
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(StudyTypeList.class.getName(), next.getComponent().getClassName());
		ActivityController<StudyTypeList> sub = Robolectric.buildActivity(StudyTypeList.class, next).setup();
		ListView subList = (ListView) sub.get().findViewById(R.id.browse_list);
		waitFor(() -> rowTexts(subList).contains("产前检查"));
		assertTrue(rowTexts(subList).contains("分娩管理"));

		// 产前检查 has PDFs
		clickRow(subList, "产前检查");
		next = shadowOf(sub.get()).getNextStartedActivity();
		assertEquals(StudyList.class.getName(), next.getComponent().getClassName());
		StudyList pdfs = Robolectric.buildActivity(StudyList.class, next).setup().get();
		ListView pdfList = (ListView) pdfs.findViewById(R.id.browse_list);
		waitFor(() -> rowTexts(pdfList).contains("NT检查规范"));

		// The cached copy is named "study2". Deleting it first forces the download path, and
		// File.delete just returns false when the file is absent.
		File local = new File(IOUtils.getExternalDirForRecord(), "study2");
		local.delete();
		int row = indexOf(pdfList, "NT检查规范");
		pdfList.performItemClick(pdfList.getAdapter().getView(row, null, pdfList), row, row);
		// The viewer is started only after the download, so the test polls with peek and then
		// takes the intent.
		waitFor(() -> shadowOf(pdfs).peekNextStartedActivity() != null);
		next = shadowOf(pdfs).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(local.getPath(), next.getData().getPath());
		// The VIEW intent's data path must be the local file, and that file must have content.
		assertTrue(local.length() > 0);

		// the second time it opens the local copy with no download
		long stamp = local.lastModified() - 5000;
		local.setLastModified(stamp);
		pdfList.performItemClick(pdfList.getAdapter().getView(row, null, pdfList), row, row);
		// The intent is read at once with no wait, so the local copy must open straight away.
		next = shadowOf(pdfs).getNextStartedActivity();
		assertEquals(local.getPath(), next.getData().getPath());
		assertEquals(stamp, local.lastModified());

		refusedRefreshEnds(courses);
	}

	@Test
	public void aNonStudentGetsThePhoneMenuOnTheCourseTab() {
		// This account gets the phone menu instead of courses, and the course list stays empty.
		LearmingActivity f = openLearningTab("13800000004");
		clickTitle(f, "课程");
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_menu).getVisibility());
		assertTrue(rowTexts((ListView) f.getView().findViewById(R.id.lv_course)).isEmpty());
		f.getView().findViewById(R.id.layout_tel).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-55501234", dial.getDataString());
	}

	private static int indexOf(ListView list, String text) {
		// Every adapter position is searched, headers and footers included, so the result is a
		// direct adapter position; it is -1 when no row shows the text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row showing the text the way the row handles it (its own click listener). */
	private static void clickRow(ListView list, String text) {
		// performClick on the bound row fires the row's own listener, not the list's item click
		// listener.
		list.getAdapter().getView(indexOf(list, text), null, list).performClick();
	}

	/** Taps a title of the SimpleViewPagerIndicator. */
	private static void clickTitle(LearmingActivity f, String title) {
		View indicator = f.getView().findViewById(R.id.lin_indicator);
		// The first TextView with exactly that title anywhere in the indicator's tree is clicked.
		// No match fails the test.
		for (View v : allViews(indicator)) {
			if (v instanceof android.widget.TextView && title.equals(((android.widget.TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no title " + title);
	}

	private static List<View> allViews(View v) {
		// Pre-order list: v itself first, then each child's subtree in child order.
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(allViews(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
