/*
 * Checks the profile editor end to end. It is opened from the my tab and shows the stored name and
 * specialty. It then takes an edited specialty and a camera photo and saves them, and once the my
 * tab resumes it reflects both. The old photo path is read from MyPreferences before anything
 * changes, so the test can tell when the saved profile has been replaced. Photo capture and
 * chooser taps reuse the helpers in MyMesssgeTest.
 */
package com.elrivia.pregnant.doctor.activity.my;

import static com.elrivia.pregnant.doctor.activity.my.IncomeDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.db.MyPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditMyDetailsTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Test
	public void newAdeptAndPhotoAreSavedAndTheMyTabShowsThem() throws Exception {
		ActivityController<MainFragementActivity> tab = IncomeDetailsTest.myTab("13800000005");
		MainFragementActivity home = tab.get();
		// Taken before any edit; the wait after resume ends only when the stored photo differs
		// from it.
		String oldPhoto = MyPreferences.getUser(home).getUser_photo();
		home.findViewById(R.id.linearlayout_001).performClick();
		EditMyDetails edit = Robolectric.buildActivity(EditMyDetails.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		assertEquals("赵强", text(edit, R.id.username));
		assertEquals("产前诊断、胎儿医学", text(edit, R.id.user_job_adept));

		((EditText) edit.findViewById(R.id.user_job_adept)).setText("产前诊断、胎儿医学、双胎妊娠");
		edit.findViewById(R.id.faceimg).performClick();
		MyMesssgeTest.takePhoto(edit);
		// a second camera cancelled keeps the photo taken, shown and sent
		edit.findViewById(R.id.faceimg).performClick();
		MyMesssgeTest.clickDialogItem("相机");
		// A cancelled camera returns RESULT_CANCELED with no data; the image view must still hold
		// a bitmap from the first photo.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNotNull(((BitmapDrawable) ((ImageView) edit.findViewById(R.id.faceimg)).getDrawable()).getBitmap());
		// The title bar's right item saves, and success is only visible through the toast.
		edit.findViewById(R.id.title_right_tv_lin).performClick();
		AppTestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// back on the my tab: it reloads, with the new photo, and the editor gets the new text
		edit.finish();
		tab.pause().resume();
		// Pause and resume make the tab load the profile again; the wait ends once the stored
		// photo path has changed.
		AppTestSupport.waitFor(() -> !oldPhoto.equals(MyPreferences.getUser(home).getUser_photo()));
		// The my tab keeps the photo path it loaded as the image view's tag, so comparing tags
		// shows which photo it used without decoding any images.
		assertEquals(MyPreferences.getUser(home).getUser_photo(), home.findViewById(R.id.faceimg).getTag());
		assertNotEquals(oldPhoto, home.findViewById(R.id.faceimg).getTag());
		home.findViewById(R.id.linearlayout_001).performClick();
		Intent again = shadowOf(home).getNextStartedActivity();
		// The editor is started with the specialty in the job_adept extra, so the next launch
		// carries the saved text.
		assertEquals("产前诊断、胎儿医学、双胎妊娠", again.getStringExtra("job_adept"));
	}
}
