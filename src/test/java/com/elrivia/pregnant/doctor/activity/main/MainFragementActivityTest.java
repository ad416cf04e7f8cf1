/*
 * Robolectric tests for the doctor home: its four radio tabs each show one fragment, an account
 * under review gets a guide fragment in place of the first tab, and two back presses finish the
 * screen. home() is shared with the registration and settings tests. It logs in through a real
 * LoginActivity, builds the home from the Intent that login started, and checks that the fragment
 * list made in onCreate is the same list after the rest of the lifecycle.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.ReUpLoadActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragementActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
	}

	/** Logs in on the login screen and opens the doctor home it starts. */
	static ActivityController<MainFragementActivity> home(String name) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// getNextStartedActivity removes one queued start on each call and returns null when the
		// queue is empty, so this empty loop drains the queue. The wait below then sees only this
		// login's start.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// earlier screens' starts are not this login's
		}
		((EditText) login.findViewById(R.id.userloginname)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_tv).performClick();
		// peek leaves the Intent queued so that the next line can take it.
		AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainFragementActivity.class.getName(), next.getComponent().getClassName());
		// Only create() runs here, so the fragment list can be captured before start, postCreate
		// and resume have had a chance to replace it.
		ActivityController<MainFragementActivity> home = Robolectric.buildActivity(MainFragementActivity.class, next).create();
		List<Fragment> built = home.get().fragments;
		home.start().postCreate(null).resume().visible();
		// the tabs are built once, in onCreate (login's refresh flag is no reason to build them again)
		assertSame(built, home.get().fragments);
		// The condition is already true, so any effect this call has comes from what waitFor does
		// around its check, not from waiting on a result.
		AppTestSupport.waitFor(() -> true);
		return home;
	}

	/**
	 * Counts the child views of the tab container. A result of 1 means exactly one tab's view is
	 * attached.
	 */
	private static int shownTabs(MainFragementActivity home) {
		return ((ViewGroup) home.findViewById(R.id.tabcontent)).getChildCount();
	}

	@Test
	public void tabsSwitchTheirFragments() {
		MainFragementActivity home = home("13800000001").get();
		assertTrue(((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(0)).isChecked());
		assertTrue(home.fragments.get(0).isVisible());
		assertEquals(1, shownTabs(home));
		// Tabs 1 to 3 are clicked in turn. After each click only the fragment with that index is
		// visible; for tab 2, fragments 0, 1 and 3 must be hidden and 2 shown.
		for (int tab = 1; tab <= 3; tab++) {
			((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(tab)).performClick();
			AppTestSupport.waitFor(() -> true);
			for (int i = 0; i <= 3; i++) {
				assertEquals("tab " + tab + " fragment " + i, i == tab, home.fragments.get(i).isVisible());
			}
		}
	}

	@Test
	public void userUnderReviewGetsGuideInFirstTab() {
		// Account 13800000003 opens with fragment 3 showing, not fragment 0.
		MainFragementActivity home = home("13800000003").get();
		assertTrue(home.fragments.get(3).isVisible());
		// the switch pauses the tab shown first (3), not the guide that is not added yet
		boolean[] guidePaused = {false};
		// Index 4 holds the guide; it is replaced before the click with a subclass that records
		// whether onPause was called.
		home.fragments.set(4, new GuideActivity() {
			@Override
			public void onPause() {
				guidePaused[0] = true;
				super.onPause();
			}
		});
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radioGroup);
		((RadioButton) tabs.getChildAt(0)).performClick();
		// Checked right after the click and before any waiting: at that point the switch may have
		// paused only the tab that was shown before.
		assertFalse(guidePaused[0]);
		AppTestSupport.waitFor(() -> true);
		// The fragment read back is the replacement set above, which shows that the activity adds
		// whatever is stored at index 4.
		GuideActivity guide = (GuideActivity) home.fragments.get(4);
		assertTrue(guide.isVisible());
		assertFalse(home.fragments.get(3).isVisible());
		assertEquals("您的资料还处于审核中,请点击查看认证资料   >", ((TextView) guide.getView().findViewById(R.id.notice1)).getText().toString());
		// Tapping the notice opens ReUpLoadActivity from the home screen.
		guide.getView().findViewById(R.id.notice1).performClick();
		assertEquals(ReUpLoadActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeaves() {
		MainFragementActivity home = home("13800000005").get();
		// The first back press only shows a toast and leaves the screen open. The second press,
		// made while that state lasts, finishes it.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		// end.php goes out on the app's serial AsyncTask queue: let it through before the test ends
		boolean[] sent = {false};
		// This no-op task goes onto the same serial queue behind the request. Its onPostExecute
		// can only run after the tasks queued before it, so sent[0] turning true shows the request
		// has gone through.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				sent[0] = true;
			}
		}.execute();
		AppTestSupport.waitFor(() -> sent[0]);
	}
}
