/*
 * Walks the class-publishing flow from the home screen's third tab. The release button shows a
 * note dialog, and confirming it starts the form for a result. The form must refuse to publish
 * while the photo is missing or the times are the wrong way round, then publish and hand its
 * result back to home so the list reloads. pickWheel, release, find and takePhoto drive the wheel
 * dialogs, toasts and camera round trip the form uses. Native graphics mode gives real pixels, so
 * the Bitmap written as the camera shot compresses to an actual JPEG file.
 */
package com.elrivia.pregnant.doctor.activity.school;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.main.MainFragementActivity;
import com.elrivia.pregnant.doctor.timeview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpSchoolActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Clicks a field, takes the newest dialog, sets one wheel and confirms. A negative item moves
	 * relative to the current position: -1 gives current - (-1) = current + 1, e.g. index 5 to 6.
	 * Zero or a positive item is an absolute index.
	 */
	private static void pickWheel(Activity a, int field, int wheelId, int item) {
		a.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView w = (WheelView) d.findViewById(wheelId);
		w.setCurrentItem(item < 0 ? w.getCurrentItem() - item : item);
		d.findViewById(R.id.btn_datetime_sure).performClick();
	}

	private static String release(Activity a) {
		// Toasts are reset first so the wait ends only on a toast from this click, not one left by
		// an earlier step.
		ShadowToast.reset();
		a.findViewById(R.id.tv_release).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The view below v showing exactly text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Picks 相机 in the photo chooser and lets the camera write a photo where it was asked to. */
	static void takePhoto(Activity a, int color) throws Exception {
		// Storage is reported mounted before the chooser opens; the camera option is then expected
		// to start an intent that names an output file.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.classroom_photo).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机").performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera intent carries the Uri where the form expects the photo. The test writes a
		// 60x40 JPEG of the given colour there and returns RESULT_OK with no data intent, so the
		// form has to read the file it named.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		shot.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void publishAClassWithAPhotoAndAnotherTeacher() throws Exception {
		AppTestSupport.login("13800000001", "123456");
		MainFragementActivity home = Robolectric.buildActivity(MainFragementActivity.class, new Intent()).setup().get();
		((RadioButton) ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildAt(2)).performClick();
		// Idling the main looper lets the tab's fragment transaction finish before its view is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View school = home.fragments.get(2).getView();
		ListView list = (ListView) school.findViewById(R.id.browse_list);
		// A non-null adapter marks the end of the first load.
		waitFor(() -> list.getAdapter() != null);

		// the note, then the form
		school.findViewById(R.id.tv_release).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(note.getWindow().getDecorView()).contains("课程提交后将在24小时内审核，审核通过后展示在课堂列表中。"));
		note.findViewById(R.id.btn_datetime_sure).performClick();
		// The form is started for a result from the home activity, which is why its result is
		// later delivered back to home.
		ShadowActivity.IntentForResult form = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(UpSchoolActivity.class.getName(), form.intent.getComponent().getClassName());
		UpSchoolActivity a = Robolectric.buildActivity(UpSchoolActivity.class, form.intent).setup().get();

		((EditText) a.findViewById(R.id.classroom_name)).setText("会阴侧切缝合技巧");
		((EditText) a.findViewById(R.id.classroom_addcess)).setText("示教室");
		((EditText) a.findViewById(R.id.classroom_info)).setText("缝合要点+示范/实操");
		// With title, address and intro filled but no photo, publishing is refused with the photo
		// message.
		assertEquals("请选择一张照片", release(a));

		// the camera closed without a shot: still no photo
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.classroom_photo).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机").performClick();
		// A cancelled camera result must leave the photo unset, since release still gives the
		// photo message.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("请选择一张照片", release(a));

		takePhoto(a, Color.BLUE);

		// a day next year, 2 hours from 0:00 to 2:00; first the wrong way round
		pickWheel(a, R.id.year, R.id.year, -1);
		// The date field shows yyyy-MM-dd after one step forward on the year dialog's wheel.
		assertTrue(((TextView) a.findViewById(R.id.year)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
		pickWheel(a, R.id.start, R.id.year, 2);
		// The time dialogs reuse R.id.year for their wheel. Start index 2 reads 02:00 (asserted
		// below); end index 0 lies before it, so release gives the time error until end is moved
		// to index 4.
		pickWheel(a, R.id.end, R.id.year, 0);
		assertEquals("请输入正确的时间", release(a));
		pickWheel(a, R.id.end, R.id.year, 4);
		assertEquals("02:00", ((TextView) a.findViewById(R.id.start)).getText().toString());

		// the teacher: 赵强 of the same hospital
		waitFor(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(a, "doctors")).isEmpty());
		a.findViewById(R.id.teacher).performClick();
		Dialog teachers = ShadowDialog.getLatestDialog();
		WheelView names = (WheelView) teachers.findViewById(R.id.year);
		// The wheel is searched by name instead of assuming an index. If the name is absent, the
		// current item stays and the next assertion fails.
		for (int i = 0; i < names.getAdapter().getItemsCount(); i++) {
			if (names.getAdapter().getItem(i).equals("赵强")) {
				names.setCurrentItem(i);
			}
		}
		teachers.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("赵强", ((TextView) a.findViewById(R.id.teacher)).getText().toString());

		assertEquals("课程发布成功", release(a));
		// Publishing finishes the form. Its result code and intent are then fed back to home by
		// hand, because the activities here are built separately.
		assertTrue(a.isFinishing());
		// The old adapter is kept so the reload can be detected by identity; the list gets a new
		// adapter when it reloads.
		Object before = list.getAdapter();
		shadowOf(home).receiveResult(form.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		waitFor(() -> list.getAdapter() != before);

		// next year's list has it, taught by 赵强, with its intro as typed
		pickWheel(home, R.id.year_but, R.id.year, -1);
		waitFor(() -> SchoolActivityTest.names(list).contains("会阴侧切缝合技巧"));
		// Adding one turns the index among class names into an adapter position, as the list has
		// one row ahead of the classes.
		int row = SchoolActivityTest.names(list).indexOf("会阴侧切缝合技巧") + 1;
		assertTrue(visibleTexts(list.getAdapter().getView(row, null, list)).contains("赵强"));
		list.performItemClick(null, row, row);
		Intent details = shadowOf(home).getNextStartedActivity();
		SchoolDetails d = Robolectric.buildActivity(SchoolDetails.class, details).setup().get();
		// The intro typed into the form must reach the detail screen opened from that row.
		waitFor(() -> visibleTexts(d).contains("缝合要点+示范/实操"));
	}
}
