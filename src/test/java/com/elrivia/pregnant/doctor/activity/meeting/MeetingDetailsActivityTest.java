/*
 * Checks the meeting details screen for a known meeting and for an id the server does not know,
 * with a doctor logged in before each test. The first test waits for the loaded name, then checks
 * the text fields and the sign-up count. Tapping the second picture opens the photo viewer on it,
 * and the comment button starts the comment list with the extras it needs. The second test checks
 * that the server's refusal message is shown as a toast.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.view.PhotoViewPagerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
	}

	private MeetingDetailsActivity open(String id) {
		// as a meeting row or a banner starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailsActivity.class).putExtra("id", id);
		// Loading starts during setup, so callers must wait for the fields to fill before reading
		// them.
		return Robolectric.buildActivity(MeetingDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void detailsShowTheMeetingAndOpenItsPicturesAndComments() {
		MeetingDetailsActivity a = open("1");
		TextView name = (TextView) a.findViewById(R.id.tv_meeting_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("全国围产医学学术会议", name.getText().toString());
		assertEquals("围产医学领域最新进展交流。", ((TextView) a.findViewById(R.id.tv_info)).getText().toString());
		assertEquals("800元", ((TextView) a.findViewById(R.id.tv_cost)).getText().toString());
		// others' sign-ups to the meeting are not the doctor's own
		assertEquals("0", ((TextView) a.findViewById(R.id.tv_mysignup_number)).getText().toString());

		// the second picture opens the viewer on it
		GridView photos = (GridView) a.findViewById(R.id.gv_photo);
		// Meeting 1 has two pictures in the backend data.
		assertEquals(2, photos.getAdapter().getCount());
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		PhotoViewPagerActivity pv = Robolectric.buildActivity(PhotoViewPagerActivity.class, viewer).setup().get();
		// Runs the viewer's posted work so its counter reflects the start position.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Reads "position/total", so tapping the second of two pictures gives "2/2".
		assertEquals("2/2", ((TextView) pv.findViewById(R.id.img_count)).getText().toString());

		// comments
		a.findViewById(R.id.goComment).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(MeetingCommentList.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("meeting_id"));
		// The city is passed along from the loaded details, not from the intent that opened this
		// screen.
		assertEquals("北京市", comments.getStringExtra("city_name"));
		// Only the length is checked, as the start time is passed as a string of at least ten
		// characters.
		assertTrue(comments.getStringExtra("meeting_starttime").length() >= 10);
	}

	@Test
	public void anUnknownMeetingShowsTheServersMessage() {
		MeetingDetailsActivity a = open("999");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("会议不存在", ShadowToast.getTextOfLatestToast());
	}
}
