/*
 * Tests the message centre, which has two pages: the user's own messages and the system messages.
 * Each page has its own list view, reached by reflection. Rows are addressed by adapter position,
 * and every loop starts at 1 because position 0 is the refresh header, so messages run from 1 to
 * rows(list). readFirstUnread is shared with MyActivityTest and leaves one message read on the
 * backend. For that reason the tests pick their accounts and rows so that other tests' unread
 * counts stay intact.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.model.MyMessageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/** The list of page 0 (mine) or 1 (system). */
	static ListView list(MyMessageActivity activity, int page) {
		// pages and listview are private fields read by name, so renaming them breaks these
		// helpers when the tests run, not when they compile.
		Object[] pages = ReflectionHelpers.getField(activity, "pages");
		return ReflectionHelpers.getField(pages[page], "listview");
	}

	static MyMessageBean bean(ListView list, int position) {
		return (MyMessageBean) list.getItemAtPosition(position);
	}

	/** Rows between the refresh header and the load-more footer. */
	static int rows(ListView list) {
		// For example, 10 messages with one header and one footer give a count of 12 and 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int position) {
		// getChildAt indexes only the views on screen, so the adapter position is shifted by the
		// first visible one; a row that is scrolled off returns null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the first unread row of the current page; returns its id once the app marked it read. */
	static String readFirstUnread(MyMessageActivity activity) {
		// Reads whichever page the view pager shows, so the message extra the activity was opened
		// with decides which page is used.
		ListView list = list(activity, ReflectionHelpers.<android.support.v4.view.ViewPager>getField(activity, "vp")
				.getCurrentItem());
		AppTestSupport.waitFor(() -> rows(list) > 0);
		int position = 1;
		// A message_red of 0 marks an unread row and 1 a read one; the page must hold at least one
		// unread row.
		while (!"0".equals(bean(list, position).getMessage_red())) {
			position++;
		}
		// Copied into a final local because the lambdas below capture it.
		final int p = position;
		View row = row(list, p);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imv_dian).getVisibility());
		// Clicking through the ListView runs the activity's item listener just as a real tap
		// would.
		list.performItemClick(row, p, p);
		// The row is looked up again inside the wait because the list may rebuild its child views;
		// the dot turning GONE shows the app has handled the read.
		AppTestSupport.waitFor(() -> row(list, p).findViewById(R.id.imv_dian).getVisibility() == View.GONE);
		return bean(list, p).getMessage_id();
	}

	@Test
	public void systemMessagesShowAndReadingOneTurnsItRead() {
		AppTestSupport.login("13800000001", "123456");
		// as a push of system messages opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("message", "sys");
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
		// Page 1 is the system page, and the sys extra makes it current, so readFirstUnread reads
		// from it.
		ListView sys = list(activity, 1);
		AppTestSupport.waitFor(() -> rows(sys) > 0);
		assertEquals("平台公告：问答奖励规则调整", bean(sys, 1).getMessage_txt());
		assertEquals(2, rows(sys));
		readFirstUnread(activity);
		// read on the server too: a fresh screen shows it read
		MyMessageActivity again = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
		ListView sys2 = list(again, 1);
		AppTestSupport.waitFor(() -> rows(sys2) > 0);
		for (int i = 1; i <= rows(sys2); i++) {
			assertEquals("1", bean(sys2, i).getMessage_red());
		}
	}

	@Test
	public void longPressDeletesAMessage() {
		AppTestSupport.login("13800000001", "123456");
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("message", "user"))
				.setup().get();
		ListView mine = list(activity, 0);
		AppTestSupport.waitFor(() -> rows(mine) > 0);
		int before = rows(mine);
		// a read row (the rating message), so the unread count stays for the other tests
		int p = 1;
		while (!"1".equals(bean(mine, p).getMessage_red())) {
			p++;
		}
		String id = bean(mine, p).getMessage_id();
		// The long-press listener is called directly, and the delete button in the popup it opens
		// is then tapped.
		mine.getOnItemLongClickListener().onItemLongClick(mine, row(mine, p), p, p);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bnt_del).performClick();
		AppTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted row leaves the list too, so the count drops by exactly one.
		assertEquals(before - 1, rows(mine));
		for (int i = 1; i <= rows(mine); i++) {
			assertFalse(id.equals(bean(mine, i).getMessage_id()));
		}
	}

	@Test
	public void myMessagesLoadTenAtATimeAndLoadMoreAppendsTheRest() {
		AppTestSupport.login("13800000005", "123456");
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("message", "user"))
				.setup().get();
		ListView mine = list(activity, 0);
		AppTestSupport.waitFor(() -> rows(mine) > 0);
		// This account has eleven messages, so a first page of ten leaves one for load-more.
		assertEquals(10, rows(mine));
		// The click is sent to the footer view that holds load_more, its parent.
		View more = (View) mine.findViewById(R.id.load_more).getParent();
		assertTrue(mine.findViewById(R.id.load_more).getVisibility() == View.VISIBLE);
		more.performClick();
		AppTestSupport.waitFor(() -> rows(mine) > 10);
		assertEquals(11, rows(mine));
		// Once every message is in, the load-more text is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.load_more).getVisibility());
	}
}
