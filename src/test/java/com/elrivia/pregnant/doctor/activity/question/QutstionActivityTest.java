/*
 * Robolectric tests of the questions tab on the doctor home: the open pool, the user's questions
 * in progress and closed, paging, pull-to-refresh, the star filter, and grabbing a question. setUp
 * logs in, switches to touch mode, builds the home and waits until the first list settles. Helpers
 * then read Question items from whatever adapter the list holds at that moment. Tab switches,
 * refreshes and the filter all install a new adapter, so helpers wait for a different adapter
 * instance rather than for changed contents. Rows are rendered through getView, with the adapter
 * position one past the question's index.
 */
package com.elrivia.pregnant.doctor.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.learning.LearmingActivityTest;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.utils.Util;
import com.elrivia.pregnant.doctor.view.RefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The questions tab of the doctor home: the three lists, paging and grabbing a question. */
@RunWith(RobolectricTestRunner.class)
public class QutstionActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Set fresh in setUp for every test and shared by all the helpers below.
	 */
	private MainFragementActivity home;
	private RefreshListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
		AppTestSupport.touchMode();
		home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		list = (RefreshListView) home.findViewById(R.id.browse_list);
		waitForList();
	}

	private void waitForList() {
		// The list counts as settled only when all three hold: an adapter is set, no toast has
		// been shown, and the decor view's tag is not Boolean.TRUE.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && ShadowToast.getLatestToast() == null
				&& !Boolean.TRUE.equals(home.getWindow().getDecorView().getTag()));
	}

	private List<Question> rows() {
		List<Question> out = new ArrayList<Question>();
		ListAdapter a = list.getAdapter();
		// Only Question items are kept, so any other entry the adapter returns is left out of the
		// rows and their order.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Question) {
				out.add((Question) a.getItem(i));
			}
		}
		return out;
	}

	private List<String> ids() {
		List<String> out = new ArrayList<String>();
		for (Question q : rows()) {
			out.add(q.getQuestion_id());
		}
		return out;
	}

	private View row(String questionId) {
		// indexOf gives -1 for an unknown id, which maps to position 0. A missing id therefore
		// renders the top row instead of failing here. For a known id at index 2, the view comes
		// from position 3.
		int pos = ids().indexOf(questionId) + 1;
		return list.getAdapter().getView(pos, null, list);
	}

	private void tab(int id) {
		// The current adapter is kept so the wait can tell when the tab's new list has replaced
		// it.
		ListAdapter before = list.getAdapter();
		home.findViewById(id).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter() != before);
	}

	private void loadMore() {
		int before = rows().size();
		((View) list.findViewById(R.id.load_more).getParent()).performClick();
		// The wait ends when the row count changes or any toast appears. This covers a page
		// arriving as well as a "no more" or error answer.
		AppTestSupport.waitFor(() -> rows().size() != before || ShadowToast.getLatestToast() != null);
	}

	private static String badge(View row) {
		// Returns an empty string when the badge is hidden, so a row without a badge compares
		// equal to "".
		return row.findViewById(R.id.newzhuiwen_tv).getVisibility() == View.VISIBLE
				? ((TextView) row.findViewById(R.id.newzhuiwen_tv)).getText().toString() : "";
	}

	@Test
	public void threeTabsWithTheirRowsPagingAndStarFilter() {
		// tab 1: the open pool, first page of 10 unclaimed questions with the grab label
		assertEquals(10, rows().size());
		View first = row(ids().get(0));
		assertEquals(View.VISIBLE, first.findViewById(R.id.qiangti_tv).getVisibility());
		// load more until the server's count; one more try says there is no more
		loadMore();
		int all = rows().size();
		// Util.getCount holds the server's total as a string. After one load-more the list holds
		// exactly that many questions, which is more than one page.
		assertEquals(Integer.parseInt(Util.getCount()), all);
		assertTrue(all > 10);
		// A set as large as the list means no question appears on both pages.
		assertEquals(all, new HashSet<String>(ids()).size());
		loadMore();
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// pull to refresh starts again from the first page
		ListAdapter paged = list.getAdapter();
		AppTestSupport.pull(list);
		AppTestSupport.waitFor(() -> list.getAdapter() != paged);
		assertEquals(10, rows().size());

		// tab 2: mine in progress, with the new / unanswered / answering badges and the 1:1 label
		tab(R.id.question_02);
		assertEquals("新消息", badge(row("15")));
		assertEquals("解答中", badge(row("16")));
		assertEquals("未解答", badge(row("17")));
		assertEquals(View.VISIBLE, row("17").findViewById(R.id.oen2oen).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layout_no).getVisibility());

		// tab 3: mine closed with their stars; the filter "3" keeps 3 stars or fewer
		tab(R.id.question_03);
		assertEquals(Arrays.asList("18", "19", "20", "21"), ids());
		assertEquals(5f, ((RatingBar) row("18").findViewById(R.id.rbReputation)).getRating(), 0f);
		ListAdapter all3 = list.getAdapter();
		home.findViewById(R.id.rg_three).performClick();
		AppTestSupport.waitFor(() -> list.getAdapter() != all3);
		assertEquals(Arrays.asList("20", "21"), ids());
		assertEquals(2f, ((RatingBar) row("21").findViewById(R.id.rbReputation)).getRating(), 0f);

		// a refresh the server refuses (the session ended) still ends
		LearmingActivityTest.refusedRefreshEnds(list);
	}

	@Test
	public void showingTheTabAgainAfterLoadMoreDoesNotRepeatAPage() {
		// The second load-more that follows this one is what clears the list back to the first
		// page on return.
		loadMore();
		List<String> paged = ids();
		home.findViewById(R.id.ll_more).performClick();
		// Idling lets the switch to the other section finish before switching back.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.ll_letter).performClick();
		AppTestSupport.waitFor(() -> rows().size() == 10);
		// Returning to the tab reloads only the first page. It must equal the first ten of the
		// paged list, with no page appended a second time.
		assertEquals(paged.subList(0, 10), ids());
	}

	@Test
	public void grabbingAnOpenQuestionOpensItWithTheFirstReplyMinimum() {
		loadMore();
		// The details intent is started only after the grab request returns, hence the wait on
		// peekNextStartedActivity, which doesn't consume it.
		list.performItemClick(row("14"), ids().indexOf("14") + 1, 0);
		AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(QutstionDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("14", details.getStringExtra("question_id"));
		// question_answer_len carries the minimum length of the first reply. The short reply below
		// is refused with a toast naming 20 characters.
		assertEquals("20", details.getStringExtra("question_answer_len"));
		// the first reply must reach the minimum; camera and voice come after it
		QutstionDetails screen = Robolectric.buildActivity(QutstionDetails.class, details).setup().get();
		ListView thread = (ListView) screen.findViewById(R.id.browse_list);
		AppTestSupport.waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getCount() > 2);
		// The camera button stays hidden until a first reply is sent.
		assertEquals(View.GONE, screen.findViewById(R.id.xiangji).getVisibility());
		EditText edit = (EditText) screen.findViewById(R.id.editContent);
		edit.setText("要看牙医。");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("首次请输入回复内容不少于20个字符", ShadowToast.getTextOfLatestToast());
		edit.setText("孕期牙龈出血多与激素变化有关，建议用软毛牙刷，出血较多时看牙医。");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The new reply is read at count - 2, the item before the last one. For example, with 5
		// items the reply is at index 3. The wait requires that slot to hold an item.
		AppTestSupport.waitFor(() -> thread.getAdapter().getCount() > 4
				&& thread.getAdapter().getItem(thread.getAdapter().getCount() - 2) != null);
		// The reply carries user type "2", the same value the details tests see on replies sent
		// from that screen.
		assertEquals("2", ((Question) thread.getAdapter().getItem(thread.getAdapter().getCount() - 2)).getUser_type());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.xiangji).getVisibility());
	}
}
