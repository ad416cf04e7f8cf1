/*
 * Tests the my tab of the home screen for one seeded account. It checks that the tab shows the
 * profile, the latest notice and an unread badge, that each row starts the right screen, and that
 * reading a message lowers the badge. setUp waits for both the job title and the badge count, so
 * every test starts from a fully loaded tab. next takes the next started intent off the home
 * shadow's queue, so each tap's intent must be read before the next tap.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.activity.main.SettingActivity;
import com.elrivia.pregnant.doctor.activity.main.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private MainFragementActivity home;

	@Before
	public void setUp() {
		AppTestSupport.login("13800000001", "123456");
		// The static flag is reset before every build so no value from an earlier test carries
		// over.
		MainFragementActivity.defaultFlg = -1;
		home = Robolectric.buildActivity(MainFragementActivity.class).setup().get();
		home.findViewById(R.id.ll_more).performClick();
		AppTestSupport.waitFor(() -> text(R.id.job_title).length() > 0 && text(R.id.tv_mess_num).length() > 0);
	}

	private String text(int id) {
		View v = home.findViewById(id);
		// Returns empty text instead of throwing when the view is absent, so the wait in setUp can
		// poll before the tab's views exist.
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	private Intent next() {
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void myTabShowsProfileBadgeNoticeAndOpensItsScreens() {
		assertEquals("李明", text(R.id.username));
		assertEquals("主治医师", text(R.id.job_title));
		assertEquals("产科", text(R.id.job_office));
		assertTrue(text(R.id.hospital_name).length() > 0);
		assertEquals("平台公告：问答奖励规则调整", text(R.id.alarmnotice_title));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_mess_num).getVisibility());

		home.findViewById(R.id.lin_alarmnotice).performClick();
		assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.lin_my_income).performClick();
		Intent income = next();
		assertEquals(IncomeDetails.class.getName(), income.getComponent().getClassName());
		assertEquals("李明", income.getStringExtra("name"));
		home.findViewById(R.id.lin_my_remind).performClick();
		assertEquals(MyMesssge.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.linearlayout_001).performClick();
		assertEquals(EditMyDetails.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.lin_goset).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Reading a message in the message centre lowers the badge once the tab gets the result. */
	@Test
	public void badgeDropsAfterReadingAMessage() {
		// The badge holds a plain number, so it is parsed to compare counts.
		int before = Integer.parseInt(text(R.id.tv_mess_num));
		home.findViewById(R.id.layout_mess).performClick();
		Intent open = next();
		// This entry point opens the message centre on the user page.
		assertEquals("user", open.getStringExtra("message"));
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
		// Reads one unread message through the message centre's own list, which marks it read on
		// the backend.
		MyMessageActivityTest.readFirstUnread(messages);
		// Hands the tab what a back press from the message centre gives, RESULT_CANCELED with no
		// data; the badge changes only after the tab loads the count again.
		shadowOf(home).receiveResult(open, android.app.Activity.RESULT_CANCELED, null);
		AppTestSupport.waitFor(() -> !text(R.id.tv_mess_num).equals(String.valueOf(before)));
		// Exactly one message was read, so a badge of 3, for example, becomes 2.
		assertEquals(before - 1, Integer.parseInt(text(R.id.tv_mess_num)));
	}
}
