/*
 * Robolectric tests for the login screen, run against the backend started in setUp. A doctor
 * account opens the doctor home and hands its alias and tags to the push service. A clinic account
 * opens the clinic home. An empty account, a short password and a wrong password are each refused
 * with a toast, and a login that gets no reply closes its progress dialog. Every test drives the
 * screen through login().
 */
package com.elrivia.pregnant.doctor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.clinic.main.ClinicFragementActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private LoginActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		// setup() runs the whole create-to-resume lifecycle, so the fields and button that login()
		// looks up already exist.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields, taps login and returns the Intent of the started screen, taking it off
	 * the shadow's queue. It returns null when the attempt ended with a toast only.
	 */
	private Intent login(String name, String password) {
		((EditText) activity.findViewById(R.id.userloginname)).setText(name);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login_tv).performClick();
		// The wait ends at whichever comes first, a started screen or any toast, so a toast left
		// from an earlier attempt ends it at once.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowToast.getLatestToast() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void doctorLoginLoadsProfileAndOpensDoctorHome() {
		Intent next = login("13800000001", "123456");
		assertNotNull(next);
		assertEquals(MainFragementActivity.class.getName(), next.getComponent().getClassName());
		// Account 13800000001 is stored with user id 1 once its reply has been handled.
		assertEquals("1", MyPreferences.getUser(activity).getUserid());
		// the reply's tags ('-' as '_') and the key as alias reach the push service
		PushAgent push = PushAgent.getInstance(activity);
		// For example, a key "ab-cd" gives the alias "ab_cd".
		String alias = MyPreferences.getUser(activity).getUser_key().replace("-", "_");
		// The test waits for the alias instead of reading it once, because the handover to the
		// push service is not assumed to be done when the home screen starts.
		AppTestSupport.waitFor(() -> alias.equals(push.getAlias("user_key")));
		assertTrue(push.getTagManager().list().contains("doctor"));
		assertTrue(push.getTagManager().list().contains("hospital_1"));
	}

	@Test
	public void refusesEmptyAccountShortPasswordAndWrongPassword() {
		// The empty account is refused before any request, so the toast is there when login()
		// returns.
		assertNull(login("", "123456"));
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		assertNull(login("13800000001", "12345"));
		assertEquals("请输入6-18位的密码", ShadowToast.getTextOfLatestToast());
		// Without this reset, the short-password toast would still be the latest one and would end
		// login()'s wait before the server's wrong-password reply came back.
		ShadowToast.reset();
		assertNull(login("13800000001", "654321"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	/** A login request that gets no reply closes its progress dialog. */
	@Test
	public void failedLoginClosesItsDialog() {
		AppTestSupport.offline(true);
		try {
			// The finally block turns offline mode back off even when this assertion fails.
			assertNull(login("13800000001", "123456"));
		} finally {
			AppTestSupport.offline(false);
		}
		assertEquals("连接网络超时，请稍后...", ShadowToast.getTextOfLatestToast());
		// The latest dialog is the login's progress dialog, which must be closed even though no
		// reply came.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void clinicLoginOpensClinicHome() {
		Intent next = login("13800000002", "123456");
		assertEquals(ClinicFragementActivity.class.getName(), next.getComponent().getClassName());
	}
}
