/*
 * Drives the password-reset screen that the login screen opens, against the stubbed backend
 * started before each test. A helper opens the screen through the login screen's link, and another
 * fills the phone, code and password fields. The first test requests a code, reads it back from
 * the backend stub, and shows that a second request for the same phone is refused. It then checks
 * that a wrong code keeps the screen open and the right one closes it. The second test walks
 * through each local refusal before the server's refusals.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static com.elrivia.pregnant.doctor.activity.main.SettingActivityTest.open;
import static com.elrivia.pregnant.doctor.activity.main.SettingActivityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.stub.BackendStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpPasswordActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
	}

	/**
	 * Opens the screen as a user would, through the login screen's link, and returns the activity
	 * that the click started.
	 */
	private static UpPasswordActivity fromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.user_get_password).performClick();
		return open(login, UpPasswordActivity.class);
	}

	private static void type(UpPasswordActivity screen, String phone, String code, String password) {
		((EditText) screen.findViewById(R.id.join_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.code)).setText(code);
		((EditText) screen.findViewById(R.id.password)).setText(password);
	}

	@Test
	public void smsCodeResetsPassword() {
		UpPasswordActivity screen = fromLogin();
		type(screen, "13800000005", "", "");
		screen.findViewById(R.id.send_code).performClick();
		// The stub records the code it sends, so the test can type the real code later without
		// parsing any message.
		waitToast("获取验证码成功");
		String code = BackendStub.lastSmsCode("13800000005");
		// a second code within the minute
		UpPasswordActivity again = fromLogin();
		type(again, "13800000005", "", "");
		again.findViewById(R.id.send_code).performClick();
		waitToast("您的发送太过频繁，请稍后重试");

		// Picks a code that is certain to differ from the real one: if the real code is "000000"
		// this sends "111111", otherwise "000000".
		type(screen, "13800000005", code.equals("000000") ? "111111" : "000000", "123456");
		screen.findViewById(R.id.login_tv).performClick();
		waitToast("手机校验码无效");
		// A refused code must leave the screen open so the user can retry.
		assertFalse(screen.isFinishing());
		type(screen, "13800000005", code, "123456");
		screen.findViewById(R.id.login_tv).performClick();
		waitToast("修改成功");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refusalsShowTheirMessages() {
		UpPasswordActivity screen = fromLogin();
		// Ten digits fail the local length check, so the toast appears at once and no wait is
		// needed.
		type(screen, "1380000000", "", "");
		screen.findViewById(R.id.send_code).performClick();
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
		type(screen, "13800000009", "", "");
		screen.findViewById(R.id.login_tv).performClick();
		assertEquals("请输入验 证 码", ShadowToast.getTextOfLatestToast());
		// A five-character password is below the six-to-eighteen range.
		type(screen, "13800000009", "123456", "12345");
		screen.findViewById(R.id.login_tv).performClick();
		assertEquals("请输入6-18位的密码", ShadowToast.getTextOfLatestToast());
		type(screen, "13800000009", "123456", "123456");
		screen.findViewById(R.id.login_tv).performClick();
		// Every local check passes here, so the refusal comes from the server and has to be waited
		// for.
		waitToast("用户名无效");

		screen.findViewById(R.id.send_code).performClick();
		waitToast("手机号码不存在");
		// "1380000000x" is eleven characters and passes the local check, so the server gives the
		// invalid-number answer.
		UpPasswordActivity other = fromLogin();
		type(other, "1380000000x", "", "");
		other.findViewById(R.id.send_code).performClick();
		waitToast("手机号码无效");
	}
}
