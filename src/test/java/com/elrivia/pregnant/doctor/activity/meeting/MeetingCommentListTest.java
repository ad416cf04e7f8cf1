/*
 * Checks the meeting comment screen: listing, replying, paging and the empty state, against the
 * logged-in backend. The screen is opened with the extras a details screen passes, then the test
 * waits until comment rows or the empty layout appear. rows collects the text of comment rows
 * only, skipping the adapter's header and footer views. send types text and fires the input's
 * search action, then waits for the toast the result produces.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.learning.LearmingActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingCommentListTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Reassigned by open, so the second open in the test points every helper at the new screen.
	 */
	private MeetingCommentList screen;
	private ListView list;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
		AppTestSupport.touchMode();
	}

	/** Opens the comments as MeetingDetailsActivity's goComment does. */
	private void open(String id, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingCommentList.class)
				.putExtra("meeting_id", id).putExtra("meeting_title", title).putExtra("city_name", "上海市")
				.putExtra("meeting_starttime", "2030-01-02");
		screen = Robolectric.buildActivity(MeetingCommentList.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.browse_list);
		// A count above two means comment rows exist beside the header and footer views; otherwise
		// the empty layout shows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
				|| screen.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
	}

	private List<String> rows() {
		List<String> texts = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++) {
			texts.addAll(visibleTexts(a.getView(i, null, list)));
		}
		return texts;
	}

	private View footer() {
		// The footer is the adapter's last position, and it carries the load-more text.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private void send(String text) {
		EditText input = (EditText) screen.findViewById(R.id.ev_comment);
		input.setText(text);
		ShadowToast.reset();
		// The search action on the input is what submits, so no button is involved.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void commentsListReplyAndPage() {
		open("1", "全国围产医学学术会议");
		List<String> rows = rows();
		assertTrue(rows.toString(), rows.contains("期待这次会议！") && rows.contains("有的，报名后会发链接。"));
		// Position 1 is a header that shows the start date passed in the intent.
		assertTrue(visibleTexts(list.getAdapter().getView(1, null, list)).contains("2030-01-02"));
		// a row that showed a commenter's picture, bound again to a commenter with none, shows none
		View recycled = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		ImageView picture = (ImageView) recycled.findViewById(R.id.img_user);
		waitFor(() -> picture.getDrawable() != null);
		// Rebinds the first comment's view with the last comment, which has no picture; the old
		// image must be cleared, not left from the first binding.
		list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 1, recycled, list);
		assertTrue(visibleTexts(recycled).contains("报名了，会场见。"));
		assertEquals(null, picture.getDrawable());

		// a new comment on a meeting with none, then a reply to it
		open("2", "妇科内镜技术研讨会");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_layout).getVisibility());
		send("请问有继续教育学分吗？");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows().contains("请问有继续教育学分吗？"));
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		EditText input = (EditText) screen.findViewById(R.id.ev_comment);
		// Tapping a comment turns the next send into a reply, and the hint names the author being
		// answered.
		assertEquals("回复李明", input.getHint().toString());
		send("有，一类学分。");
		waitFor(() -> rows().contains("有，一类学分。"));
		// the reply shows the comment it answers
		assertEquals(2, java.util.Collections.frequency(rows(), "请问有继续教育学分吗？"));
		assertEquals("我也说两句", input.getHint().toString());

		// blank text is refused
		send("   ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// eleven comments come in two pages
		for (int i = 3; i <= 11; i++) {
			send("第" + i + "条");
		}
		waitFor(() -> visibleTexts(footer()).contains("加载更多"));
		// The adapter holds three views besides the comments, so 10 means only the first page of
		// the eleven has loaded.
		assertEquals(10, list.getAdapter().getCount() - 3);
		footer().performClick();
		waitFor(() -> list.getAdapter().getCount() - 3 == 11);
		assertTrue(rows().contains("第11条"));
		footer().performClick();
		// The second page held the last comment, so asking again has nothing to fetch.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

		// a refresh the server refuses (the session ended) still ends
		LearmingActivityTest.refusedRefreshEnds(list);
	}
}
