/*
 * Checks the screen listing sign-ups for a meeting the doctor published, and its send-to-email
 * dialog. It waits for the total to load, then checks the first row's text. It then expands and
 * collapses that row's details, including when the same view is rebound to another sign-up. A
 * malformed address is refused with the dialog kept open; a valid one is sent and closes it.
 */
package com.elrivia.pregnant.doctor.activity.meeting;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPublishMeetingActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
	}

	@Test
	public void signUpsShowAndTheListGoesToAnEmail() {
		// as AddMeetingActivity opens it after publishing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPublishMeetingActivity.class)
				.putExtra("meeting_id", "4");
		MyPublishMeetingActivity a = Robolectric.buildActivity(MyPublishMeetingActivity.class, intent).setup().get();
		TextView total = (TextView) a.findViewById(R.id.sign_totals);
		waitFor(() -> total.getText().length() > 0);
		// Meeting 4 has two sign-ups in the backend data.
		assertEquals("共2人报名", total.getText().toString());
		ListView list = (ListView) a.findViewById(R.id.browse_list);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(visibleTexts(row).containsAll(java.util.Arrays.asList("周红", "深圳市妇幼保健院")));
		// the row opens its details and closes them again
		View more = row.findViewById(R.id.signup_more);
		// The starting visibility is kept so the final collapse can be compared with it.
		int closed = more.getVisibility();
		row.findViewById(R.id.signup_primary).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		// a recycled row shows the other sign-up closed, and the open one open again
		list.getAdapter().getView(1, row, list);
		assertEquals(View.GONE, more.getVisibility());
		list.getAdapter().getView(0, row, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		row.findViewById(R.id.signup_primary).performClick();
		// Collapsing returns the detail to its starting visibility, except that a start of VISIBLE
		// is expected to end as GONE.
		assertEquals(closed == View.VISIBLE ? View.GONE : closed, more.getVisibility());

		a.findViewById(R.id.posttoemail).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText email = (EditText) d.findViewById(R.id.email);
		email.setText("li.ming@");
		d.findViewById(R.id.confirm_btn).performClick();
		assertEquals("邮箱输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// A bad address leaves the dialog open so the user can fix it.
		assertTrue(d.isShowing());
		email.setText("li.ming@example.com");
		d.findViewById(R.id.confirm_btn).performClick();
		// The send is asynchronous, so the test waits for the success toast itself rather than any
		// toast.
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!d.isShowing());
	}
}
