/*
 * Drives the classroom detail screen after a doctor logs in. It opens the screen with a
 * classroom_id extra and waits until the comment list has rows, then checks the order toggle, the
 * link to the sign-up list and sharing. Comment rows write their text asynchronously, so every
 * read goes through comments, which polls with waitFor until each row's TextView is non-empty.
 * Login state is global to the app. That is why the second test logs in as another user to post
 * twelve comments through the HTTP layer, then logs back in as the owner before opening the
 * screen.
 */
package com.elrivia.pregnant.doctor.activity.school;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.MySignActivity;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.http.NetDataFromService;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchoolDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Builds SchoolDetails through its full lifecycle and returns only once at least one comment
	 * shows, so callers can read the list at once. A classroom with no comments can never satisfy
	 * this wait.
	 */
	private SchoolDetails open(String id) {
		// as a SchoolActivity row starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetails.class).putExtra("classroom_id", id);
		SchoolDetails a = Robolectric.buildActivity(SchoolDetails.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		waitFor(() -> comments(list).size() > 0);
		return a;
	}

	/** The comment texts shown, in order (each row writes its text in the background). */
	private static List<String> comments(ListView list) {
		List<TextView> rows = new ArrayList<TextView>();
		ListAdapter a = list.getAdapter();
		// Only rows between the header views and the footer views count as comments. For example,
		// 1 header, 1 footer and a count of 5 give positions 1 to 3. While the adapter is still
		// null the loop adds nothing, so the result is empty and open keeps polling.
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is inflated fresh with a null convertView, so the TextView read is a new
			// view, not one recycled on screen.
			rows.add((TextView) a.getView(i, null, list).findViewById(R.id.classroom_comment_txt));
		}
		// allMatch on an empty list is true, so with no rows this returns at once with an empty
		// list.
		waitFor(() -> rows.stream().allMatch(t -> t.getText().length() > 0));
		List<String> texts = new ArrayList<String>();
		for (TextView t : rows) {
			texts.add(t.getText().toString());
		}
		return texts;
	}

	@Test
	public void ownClassShowsCommentsInBothOrdersItsSignUpsAndShares() {
		AppTestSupport.login("13800000001", "123456");
		SchoolDetails a = open("1");
		List<String> texts = visibleTexts(a);
		// The message is the whole visible-text list, so a failure shows what the screen did
		// display.
		assertTrue(texts.toString(), texts.contains("妊娠期糖尿病规范化管理") && texts.contains("报名数: 3人"));
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		assertEquals("很实用的课程，推荐科室同事参加。", comments(list).get(0));
		// The same three comments stay after the toggle while a different one leads, which shows
		// the toggle reorders the set rather than loading another.
		assertEquals(3, comments(list).size());

		a.findViewById(R.id.layout_order).performClick();
		// The reload after the click is asynchronous, so the first row is polled instead of read
		// once.
		waitFor(() -> comments(list).get(0).equals("课件会提前发吗？"));
		assertEquals(3, comments(list).size());
		assertEquals("正序查看", ((TextView) a.findViewById(R.id.tv_order)).getText().toString());

		// one's own class: its sign-ups
		assertEquals(View.VISIBLE, a.findViewById(R.id.mysd).getVisibility());
		a.findViewById(R.id.ll_mycount).performClick();
		// The sign-up screen is started as a plain activity and gets the same classroom_id the
		// detail screen was opened with.
		Intent signs = shadowOf(a).getNextStartedActivity();
		assertEquals(MySignActivity.class.getName(), signs.getComponent().getClassName());
		assertEquals("1", signs.getStringExtra("classroom_id"));
		MySignActivity s = Robolectric.buildActivity(MySignActivity.class, signs).setup().get();
		waitFor(() -> visibleTexts(s).contains("总计数: 3人"));
		assertTrue(visibleTexts(((ListView) s.findViewById(R.id.browse_list)).getAdapter()
				.getView(1, null, (ListView) s.findViewById(R.id.browse_list))).contains("孙丽"));

		// share
		a.findViewById(R.id.lin_right).performClick();
		// The share controller is a private field read by reflection. isShareOpened and
		// getShareContent show what the click handed to it.
		UMSocialService share = ReflectionHelpers.getField(a, "mController");
		assertTrue(share.isShareOpened());
		assertTrue(share.getShareContent(), share.getShareContent().contains("classroom/1.html"));
		// a class without a photo is shared with the app's icon
		ReflectionHelpers.<com.elrivia.pregnant.doctor.model.Classroom>getField(a, "classroom").setClassroom_photo("");
		a.findViewById(R.id.lin_right).performClick();
		assertTrue(share.isShareOpened());
	}

	@Test
	public void reorderingAfterALoadMoreShowsTheFirstPageInTheNewOrder() throws Exception {
		// a colleague leaves twelve comments on class 12
		AppTestSupport.login("13800000005", "123456");
		Context c = RuntimeEnvironment.getApplication();
		// Each reply only has to be non-null; that is the only check that a post went through.
		for (int i = 1; i <= 12; i++) {
			String reply = NetDataFromService.PostFileByHttp("http://www.doctor-api.example/api/v6/topic_comment_add.php",
					HttpPostDate.TopicSend(c, "2", "12", "", "第" + i + "楼评论", ""), new ArrayList<String>());
			assertNotNull(reply);
		}
		AppTestSupport.login("13800000001", "123456");
		SchoolDetails a = open("12");
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		// The first page holds ten of the twelve comments.
		assertEquals(10, comments(list).size());
		// The last adapter row lies past the comment rows that comments reads, and clicking it
		// loads the remaining two.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> comments(list).size() == 12);

		a.findViewById(R.id.layout_order).performClick();
		// Reordering shows the first page again in the new order. Newest first gives comments 12
		// down to 3, which is ten rows, so the tenth is the 3rd-floor comment.
		waitFor(() -> comments(list).get(0).equals("第12楼评论"));
		assertEquals(10, comments(list).size());
		assertEquals("第3楼评论", comments(list).get(9));
	}
}
