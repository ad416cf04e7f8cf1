/*
 * Tests the logged-in home screen that holds the tab fragments. Each radio button shows one
 * fragment and hides the others. shownTitle identifies the visible tab by the title text in its
 * view. The back key must be pressed twice to leave: the first press only warns with a toast. The
 * second press finishes the activity and queues one background request. A stored user whose key is
 * empty makes the screen close itself when it resumes.
 */
package com.elrivia.pregnant.doctor.activity.clinic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClinicFragementActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private ActivityController<ClinicFragementActivity> controller;
	private ClinicFragementActivity activity;

	@Before
	public void setUp() {
		// The login must happen before the activity is shown, because the screen reads the stored
		// user.
		AppTestSupport.login("13800000002", "123456");
		controller = AppTestSupport.shown(ClinicFragementActivity.class, null);
		activity = controller.get();
	}

	private String shownTitle() {
		// the title of the one tab fragment that is shown
		for (android.support.v4.app.Fragment f : activity.fragments) {
			if (f.isAdded() && !f.isHidden()) {
				// Every tab layout has its own tv_title_name, so the same id works for whichever
				// fragment is showing.
				return ((TextView) f.getView().findViewById(R.id.tv_title_name)).getText().toString();
			}
		}
		// Null while no fragment is added and visible yet; the waits keep polling until one is.
		return null;
	}

	@Test
	public void tabsSwitchAndBackTwiceEnds() throws Exception {
		// The manage tab is shown first. The checks then cycle through order and my, and back to
		// manage, to prove each switch takes effect.
		AppTestSupport.waitFor(() -> "出诊".equals(shownTitle()));
		((RadioButton) activity.findViewById(R.id.rb_order)).setChecked(true);
		AppTestSupport.waitFor(() -> "订单".equals(shownTitle()));
		((RadioButton) activity.findViewById(R.id.rb_my)).setChecked(true);
		AppTestSupport.waitFor(() -> "我的".equals(shownTitle()));
		((RadioButton) activity.findViewById(R.id.rb_manage)).setChecked(true);
		AppTestSupport.waitFor(() -> "出诊".equals(shownTitle()));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		// The first press only toasts "press again to exit" and leaves the activity running.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// the second press sends end.php and closes
		List<Runnable> sent = new ArrayList<Runnable>();
		// AsyncTasks are collected here instead of run, so the request goes out nowhere and can be
		// counted.
		ShadowPausedAsyncTask.overrideExecutor(sent::add);
		activity.dispatchKeyEvent(back);
		assertTrue(activity.isFinishing());
		// Exactly one task: the end request queued by the second press.
		assertEquals(1, sent.size());
	}

	@Test
	public void emptyStoredKeyClosesIt() {
		// The user is replaced while paused, so the check made on resume sees the empty values.
		controller.pause();
		User blank = new User();
		blank.setUser_key("");
		blank.setUserid("");
		blank.setHospital_id("");
		MyPreferences.setUser(activity, blank);
		controller.resume();
		assertTrue(activity.isFinishing());
	}
}
