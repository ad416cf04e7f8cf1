/*
 * Robolectric tests of the screen for resubmitting a user's document photos, opened from a notice
 * on the doctor home. Both tests reach the screen through openFromNotice, which logs in, opens the
 * letter tab, clicks the first notice and waits until the stored photo paths fill the slots. A
 * user whose documents were rejected can empty a slot, refill it from the camera and resubmit; the
 * stored authority then reads "6". A user already under review sees the same screen, but slot
 * clicks open no dialog and submit shows nothing.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static com.elrivia.pregnant.doctor.activity.my.IncomeDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReUpLoadActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/** Doctor home of a user whose documents await a decision; the first tab's notice opens the screen. */
	private static ReUpLoadActivity openFromNotice(String phone) {
		AppTestSupport.login(phone, "123456");
		// defaultFlg is a static field, so its value carries across tests in the same run. It is
		// reset here before the home activity is built.
		MainFragementActivity.defaultFlg = -1;
		MainFragementActivity home = Robolectric.buildActivity(MainFragementActivity.class).setup().get();
		home.findViewById(R.id.ll_letter).performClick();
		// The notice view exists only after the letter tab's content has loaded, so the click
		// waits for it.
		AppTestSupport.waitFor(() -> home.findViewById(R.id.notice1) != null);
		home.findViewById(R.id.notice1).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		ReUpLoadActivity screen = Robolectric.buildActivity(ReUpLoadActivity.class, open).setup().get();
		// A tag on the second slot means the stored document paths are in place, so the screen is
		// returned only with its slots filled.
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.upload_2).getTag() != null);
		return screen;
	}

	@Test
	public void rejectedUserReplacesThePhotoAndIsUnderReviewAfter() throws Exception {
		ReUpLoadActivity screen = openFromNotice("13800000004");
		assertTrue(String.valueOf(screen.findViewById(R.id.upload_1).getTag()).endsWith("doctor4.jpg"));
		assertTrue(String.valueOf(screen.findViewById(R.id.upload_3).getTag()).endsWith("work4.jpg"));
		assertEquals("重新上传", text(screen, R.id.upload));
		// a camera closed without a photo fills no slot, and leaves no path that allows an empty submit
		screen.findViewById(R.id.upload_1).performClick();
		// cancelCamera answers the camera started by the slot click with no photo. The slot's
		// delete icon stays hidden, so the slot remains empty.
		MyMesssgeTest.cancelCamera(screen);
		assertEquals(View.GONE, screen.findViewById(R.id.img_delete_1).getVisibility());
		AppTestSupport.waitFor(() -> screen.findViewById(R.id.img_delete_3).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.img_delete_3).performClick();
		// With slot 1 empty and slot 3 deleted, the submit button shows the gray background.
		assertEquals(R.drawable.bt_gray_bg, shadowOf(screen.findViewById(R.id.upload).getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.upload_1).performClick();
		MyMesssgeTest.takePhoto(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_delete_1).getVisibility());
		screen.findViewById(R.id.upload).performClick();
		// The toast and stored-user checks must come after the screen finishes, since submitting
		// waits for the server reply before closing.
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals("资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("6", MyPreferences.getUser(screen).getUser_authority());
	}

	@Test
	public void userUnderReviewMayOnlyLook() {
		ReUpLoadActivity screen = openFromNotice("13800000003");
		// Resetting first means any dialog found afterwards can only come from the two slot
		// clicks.
		ShadowDialog.reset();
		screen.findViewById(R.id.upload_1).performClick();
		screen.findViewById(R.id.upload_2).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		ShadowToast.reset();
		screen.findViewById(R.id.upload).performClick();
		AppTestSupport.waitFor(() -> true);
		assertNull(ShadowToast.getLatestToast());
		// The authority stays "6", the same under-review value the rejected user ends with after
		// resubmitting.
		assertEquals("6", MyPreferences.getUser(screen).getUser_authority());
	}
}
