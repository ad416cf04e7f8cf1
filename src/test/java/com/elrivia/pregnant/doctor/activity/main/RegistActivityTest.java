/*
 * Robolectric tests for doctor registration across three screens. RegistActivity takes the phone,
 * SMS code and password. RegistAttributeActivity takes the name, plus a hospital, a job title and
 * an office chosen from list screens. RegistCertificationActivity takes the contact numbers, texts
 * and three photos. The helpers fake what Android would do between screens: tapRow waits for a
 * list and taps a row, pick passes a chosen row back as an activity result, and photo acts as the
 * camera app writing to the file it was given. The second test walks each screen's input checks in
 * the order they fire.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static com.elrivia.pregnant.doctor.activity.main.SettingActivityTest.find;
import static com.elrivia.pregnant.doctor.activity.main.SettingActivityTest.open;
import static com.elrivia.pregnant.doctor.activity.main.SettingActivityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.stub.BackendStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Before
	public void setUp() {
		AppTestSupport.startBackend();
		// External storage is marked mounted for every test, because photo() writes its picture to
		// the file Uri that the screen hands to the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sets the text of the EditText with this id on the given screen.
	 */
	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Waits for the list to fill and taps its row. */
	private static void tapRow(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// count > position is the condition that makes the row exist. Position 1, for example,
		// needs at least two rows.
		AppTestSupport.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
		// The view argument is null and the position doubles as the row id, so the screen's
		// listener must rely on the position alone.
		view.performItemClick(null, position, position);
	}

	/** Picks a list entry in a screen opened for a result and hands the result back. */
	private static void pick(Activity caller, Class<? extends Activity> screen, int position) {
		// Takes the request the caller made with startActivityForResult, so the list screen gets
		// exactly the Intent the caller built.
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		Activity list = Robolectric.buildActivity(screen, request.intent).setup().get();
		tapRow(list, R.id.browse_list, position);
		// receiveResult delivers the list's result code and Intent to the caller's
		// onActivityResult, as the framework would when the list finishes.
		shadowOf(caller).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Takes a photo for the image slot through the camera, as the camera app writes it. */
	private static void photo(Activity screen, int slot) throws Exception {
		screen.findViewById(slot).performClick();
		// Tapping the slot opens a chooser dialog. Its camera entry is found by its label in the
		// dialog's view tree.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机").performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		// The screen names the output file in EXTRA_OUTPUT, so the picture is written to the path
		// of that Uri.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream file = new FileOutputStream(out.getPath());
		// A 40 by 30 bitmap compressed to JPEG at quality 90 is enough for the screen to read back
		// a real image.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		// RESULT_OK is returned with no data Intent, as a camera that saved to EXTRA_OUTPUT
		// returns it.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void registrationCreatesAnAccountUnderReview() throws Exception {
		// A number not used by the other tests' accounts, so the send-code request succeeds
		// instead of reporting it as registered.
		String phone = "13912340002";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist_tv).performClick();
		RegistActivity regist = open(login, RegistActivity.class);
		regist.findViewById(R.id.sunny_agreement).performClick();
		// The agreement link opens its page with the agreement title as an extra, and the test
		// takes that start off the queue before the flow continues.
		assertEquals("阳光妇儿协议", shadowOf(regist).getNextStartedActivity().getStringExtra("title"));
		text(regist, R.id.join_phone, phone);
		regist.findViewById(R.id.send_code).performClick();
		waitToast("获取验证码成功");
		// The code is the one the stub last produced for this phone, read after the success toast
		// shows the request has been answered.
		text(regist, R.id.code, BackendStub.lastSmsCode(phone));
		text(regist, R.id.password, "123456");
		regist.findViewById(R.id.nex_tv).performClick();

		Intent next = shadowOf(regist).getNextStartedActivity();
		ActivityController<RegistAttributeActivity> attributeController =
				Robolectric.buildActivity(RegistAttributeActivity.class, next).setup();
		RegistAttributeActivity attribute = attributeController.get();
		text(attribute, R.id.join_name, "孙丽");
		attribute.findViewById(R.id.join_hospital).performClick();
		// The attribute screen is paused while the city and hospital lists are open and resumed
		// afterwards, so any refresh it does on resume runs after the hospital has been chosen.
		attributeController.pause();
		CityListActivity cities = open(attribute, CityListActivity.class);
		tapRow(cities, R.id.browse_list, 0);
		HospitalListActivity hospitals = open(cities, HospitalListActivity.class);
		// Hospital row 1 in city row 0. Choosing it finishes both lists, which shows the choice is
		// carried back without a result request.
		tapRow(hospitals, R.id.browse_list, 1);
		assertTrue(hospitals.isFinishing() && cities.isFinishing());
		attributeController.resume();
		assertEquals("北京朝阳妇幼保健院", ((TextView) attribute.findViewById(R.id.join_hospital)).getText().toString());
		attribute.findViewById(R.id.join_job).performClick();
		// Job title row 3 and office row 1 go back through activity results, unlike the hospital
		// above.
		pick(attribute, JobtitleListActivity.class, 3);
		attribute.findViewById(R.id.join_office).performClick();
		pick(attribute, OfficetitleListActivity.class, 1);
		assertEquals("主治医师", ((TextView) attribute.findViewById(R.id.join_job)).getText().toString());
		assertEquals("产科", ((TextView) attribute.findViewById(R.id.join_office)).getText().toString());
		attribute.findViewById(R.id.nex_tv).performClick();

		RegistCertificationActivity certification = open(attribute, RegistCertificationActivity.class);
		text(certification, R.id.office, "010");
		text(certification, R.id.tel, "55507788");
		text(certification, R.id.adept, "妊娠期糖尿病的饮食与血糖管理");
		text(certification, R.id.join_des, "产科门诊工作八年，关注孕期营养。");
		photo(certification, R.id.user_pic_img);
		photo(certification, R.id.qualification_card_img);
		photo(certification, R.id.work_card_img);
		certification.findViewById(R.id.lin_right).performClick();
		// The success toast comes after the server reply, and the same reply finishes all three
		// registration screens.
		waitToast("注册成功，资料审核中，请耐心等待");
		assertTrue(certification.isFinishing() && attribute.isFinishing() && regist.isFinishing());

		MainFragementActivityTest.home(phone);
		assertEquals("6", MyPreferences.getUser(login).getUser_authority());
		assertEquals("北京朝阳妇幼保健院", MyPreferences.getUser(login).getHospital_name());
	}

	@Test
	public void screensRefuseIncompleteInput() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Seven digits are refused before any other field is checked.
		text(regist, R.id.join_phone, "1391234");
		regist.findViewById(R.id.nex_tv).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		text(regist, R.id.join_phone, "13800000001");
		regist.findViewById(R.id.nex_tv).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		text(regist, R.id.code, "123456");
		text(regist, R.id.password, "1234567890123456789");
		regist.findViewById(R.id.nex_tv).performClick();
		assertEquals("请输入6-18位的密码", ShadowToast.getTextOfLatestToast());
		text(regist, R.id.password, "123456");
		((CheckBox) regist.findViewById(R.id.sunny_agreement_check)).setChecked(false);
		regist.findViewById(R.id.nex_tv).performClick();
		assertEquals("请阅读《阳光妇儿协议》并通过再继续", ShadowToast.getTextOfLatestToast());
		regist.findViewById(R.id.send_code).performClick();
		// 13800000001 is an existing account. The refusal comes from the server, so the test waits
		// for the toast.
		waitToast("该手机号已注册");

		// Built without an Intent, with every field empty, to show that the name is checked first.
		RegistAttributeActivity attribute = Robolectric.buildActivity(RegistAttributeActivity.class).setup().get();
		attribute.findViewById(R.id.nex_tv).performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

		RegistCertificationActivity certification =
				Robolectric.buildActivity(RegistCertificationActivity.class).setup().get();
		text(certification, R.id.office, "02");
		certification.findViewById(R.id.lin_right).performClick();
		assertEquals("请输入区号并且不小于3个字符", ShadowToast.getTextOfLatestToast());
		text(certification, R.id.office, "010");
		text(certification, R.id.tel, "12345");
		certification.findViewById(R.id.lin_right).performClick();
		assertEquals("请输入正确的电话号码或手机号码", ShadowToast.getTextOfLatestToast());
		text(certification, R.id.tel, "55507788");
		text(certification, R.id.adept, "妊娠期糖尿病的饮食管理");
		text(certification, R.id.join_des, "产科门诊工作八年的医生。");
		// With all text fields valid, the remaining check is the missing avatar photo.
		certification.findViewById(R.id.lin_right).performClick();
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
		// the camera opened for the photo and cancelled leaves the slot empty
		certification.findViewById(R.id.user_pic_img).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机").performClick();
		// The camera request is answered with RESULT_CANCELED and no data, so no file is read.
		shadowOf(certification).receiveResult(shadowOf(certification).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		certification.findViewById(R.id.lin_right).performClick();
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
	}
}
