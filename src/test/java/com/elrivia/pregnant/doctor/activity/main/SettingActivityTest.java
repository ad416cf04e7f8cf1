/*
 * Robolectric tests for the settings screen and the screens it opens, plus helpers that the
 * registration tests import. clickRow, find, open and waitToast find views by their label, open
 * the next started screen, and wait for a given toast. The tests cover the font-size change and
 * how the home screen returns to its tab afterwards, the update, about, agreement, invite and
 * message-setting rows, password change and feedback, logout, and a session the server has ended.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.my.MessageSettingActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
	}

	/** Clicks the row (android:onClick) holding the label. */
	static void clickRow(Activity activity, String label) {
		View row = find(activity.getWindow().getDecorView(), label);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
	}

	/**
	 * A depth-first, pre-order search for the first TextView whose whole text equals the label,
	 * which includes buttons. It returns null when nothing matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Takes the next started Intent off the queue, checks that it targets the expected screen, and
	 * sets that screen up from it, so a start must be pending when this is called.
	 */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Waits until the latest toast has exactly this text, for messages that arrive after a server
	 * reply.
	 */
	static void waitToast(String text) {
		AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myTabOpensSettingsWhoseTextSizeRebuildsHomeOnMyTab() {
		ActivityController<MainFragementActivity> controller = MainFragementActivityTest.home("13800000001");
		MainFragementActivity home = controller.get();
		((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(3)).performClick();
		AppTestSupport.waitFor(() -> true);
		// The settings entry sits in the view of fragment 3, the fourth tab, selected just above.
		home.fragments.get(3).getView().findViewById(R.id.lin_goset).performClick();
		SettingActivity settings = open(home, SettingActivity.class);
		assertEquals("V1.0", ((TextView) settings.findViewById(R.id.versions_tv)).getText().toString());

		controller.pause();
		clickRow(settings, "大字体");
		// FontEditText reads the setting: 16sp becomes 19dip
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(19f, ((EditText) login.findViewById(R.id.userloginname)).getTextSize(), 0.01f);
		controller.resume();
		AppTestSupport.waitFor(() -> true);
		// After the resume, the home is back on the fourth tab, with that fragment shown and a
		// single tab view in the container.
		assertTrue(((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(3)).isChecked());
		assertTrue(home.fragments.get(3).isVisible());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.tabcontent)).getChildCount());
	}

	@Test
	public void rowsOpenTheirScreens() {
		AppTestSupport.login("13800000005", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		clickRow(settings, "检查更新");
		// The version check answers asynchronously, so the test waits for the toast.
		waitToast("已经是最新版");

		clickRow(settings, "关于我们");
		Intent page = shadowOf(settings).getNextStartedActivity();
		// The about row passes the page address as the url extra.
		assertEquals("http://www.doctorapp.example/api_aboutus.php", page.getStringExtra("url"));
		clickRow(settings, "用户使用协议");
		page = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("用户使用协议", page.getStringExtra("title"));

		clickRow(settings, "邀请好友");
		Intent sms = shadowOf(settings).getNextStartedActivity();
		// The invite row opens an SMS composer with no recipient, smsto: with an empty number, and
		// a body that carries the site address.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("www.doctorapp.example"));

		clickRow(settings, "消息设置");
		MessageSettingActivity messages = open(settings, MessageSettingActivity.class);
		// No-disturb mode sets the push quiet hours from 23 to 8.
		messages.findViewById(R.id.imv_no_disturb_mode).performClick();
		PushAgent push = PushAgent.getInstance(messages);
		assertEquals(23, push.getNoDisturbStartHour());
		assertEquals(8, push.getNoDisturbEndHour());
		// silence is no-disturb all day (0:00 to 0:00 would switch no-disturb off)
		messages.findViewById(R.id.imv_silence).performClick();
		assertEquals(0, push.getNoDisturbStartHour());
		assertEquals(23, push.getNoDisturbEndHour());
		assertEquals(59, push.getNoDisturbEndMinute());
	}

	@Test
	public void changePasswordAndFeedback() {
		AppTestSupport.login("13800000005", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		clickRow(settings, "修改密码");
		UpdatePasswordActivity password = open(settings, UpdatePasswordActivity.class);
		((EditText) password.findViewById(R.id.o_pwd)).setText("123456");
		((EditText) password.findViewById(R.id.n_pwd)).setText("1234567");
		((EditText) password.findViewById(R.id.p_pwd)).setText("1234568");
		password.findViewById(R.id.submit).performClick();
		// The mismatch is caught locally, so the toast is already there without waiting.
		assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
		((EditText) password.findViewById(R.id.o_pwd)).setText("000000");
		((EditText) password.findViewById(R.id.p_pwd)).setText("1234567");
		password.findViewById(R.id.submit).performClick();
		// Here the new and confirm fields match, so the request is sent and the server refuses the
		// old password.
		waitToast("原密码错误");
		((EditText) password.findViewById(R.id.o_pwd)).setText("123456");
		((EditText) password.findViewById(R.id.n_pwd)).setText("123456");
		((EditText) password.findViewById(R.id.p_pwd)).setText("123456");
		password.findViewById(R.id.submit).performClick();
		waitToast("密码修改成功");
		assertTrue(password.isFinishing());

		clickRow(settings, "意见反馈");
		FeedbackActivity feedback = open(settings, FeedbackActivity.class);
		feedback.findViewById(R.id.title_right_tv_lin).performClick();
		// An empty feedback is refused locally before any request.
		assertEquals("亲，反馈内容不为能空哦并且不为超过300字哦，方便我们为您筛选。", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.title_right_tv_lin).performClick();
		waitToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void logoutUnbindsPushAndReturnsToLogin() {
		String key = AppTestSupport.login("13800000005", "123456").getUser_key();
		PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		// The alias is added directly, with '-' turned into '_', so the test can see logout remove
		// it.
		push.addAlias(key.replace("-", "_"), "user_key");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.outlogin).performClick();
		AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Logout leaves an empty user key in the stored user.
		assertEquals("", MyPreferences.getUser(settings).getUser_key());
		AppTestSupport.waitFor(() -> push.getAlias("user_key") == null);
	}

	/** A reply with code 11 (the server ended the session) sends the user back to login. */
	@Test
	public void expiredLoginReturnsToLogin() {
		AppTestSupport.login("13800000005", "123456");
		// Ends the stored session, so the next request gets the code 11 reply.
		HttpPostDate.outLogin(RuntimeEnvironment.getApplication());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("无法加载问题列表");
		feedback.findViewById(R.id.title_right_tv_lin).performClick();
		waitToast("您的登录帐号已过期，请重新登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		// Both the key and the user id are cleared.
		assertEquals("", MyPreferences.getUser(feedback).getUser_key());
		assertEquals("", MyPreferences.getUser(feedback).getUserid());
		// The expired-session reply starts LoginActivity without finishing the screen that made
		// the request.
		assertFalse(feedback.isFinishing());
	}
}
