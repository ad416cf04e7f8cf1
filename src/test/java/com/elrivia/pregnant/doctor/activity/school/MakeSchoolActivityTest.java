/*
 * Robolectric test of editing an existing class in MakeSchoolActivity. The form is filled from a
 * Classroom parsed from a classroom_info reply. Saving is refused until a photo is taken, even for
 * an existing class. After saving, the screen returns a result and a fresh details screen shows
 * the new name with the same intro. NATIVE graphics mode gives real bitmap pixels for the photo
 * that UpSchoolActivityTest.takePhoto supplies.
 */
package com.elrivia.pregnant.doctor.activity.school;

import static com.elrivia.pregnant.doctor.AppTestSupport.visibleTexts;
import static com.elrivia.pregnant.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.http.HttpPostDate;
import com.elrivia.pregnant.doctor.json.JsonUtil;
import com.elrivia.pregnant.doctor.model.Classroom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeSchoolActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	@Test
	public void editOnesClassWithANewPhoto() throws Exception {
		AppTestSupport.login("13800000001", "123456");
		Context c = RuntimeEnvironment.getApplication();
		// nothing in the app starts it: its extra "classroom" is a class as classroom_info gives it
		Classroom classroom = JsonUtil.getClassroom(HttpPostDate.classroom_info(c, "4"));
		Intent intent = new Intent(c, MakeSchoolActivity.class).putExtra("classroom", classroom);
		MakeSchoolActivity a = Robolectric.buildActivity(MakeSchoolActivity.class, intent).setup().get();
		EditText info = (EditText) a.findViewById(R.id.classroom_info);
		assertEquals("胎心监护图形判读", ((EditText) a.findViewById(R.id.classroom_name)).getText().toString());
		// the intro is shown as text, not as its Base64 form on the wire
		assertEquals("常见胎心监护图形的判读要点。", info.getText().toString());

		a.findViewById(R.id.title_right_tv_lin).performClick();
		// The toast answers the first save with no photo chosen yet.
		assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());

		UpSchoolActivityTest.takePhoto(a, Color.GREEN);
		// The chosen photo is shown asynchronously, so the test waits for a drawable before
		// saving.
		waitFor(() -> ((android.widget.ImageView) a.findViewById(R.id.classroom_photo)).getDrawable() != null);

		((EditText) a.findViewById(R.id.classroom_name)).setText("胎心监护图形判读（进阶）");
		a.findViewById(R.id.title_right_tv_lin).performClick();
		waitFor(a::isFinishing);
		// The result intent's "type" extra tells the caller that an edit, rather than a new class,
		// succeeded.
		assertEquals("修改成功", shadowOf(a).getResultIntent().getStringExtra("type"));
		// the unchanged start is sent as it came: one space between day and time
		assertEquals(classroom.getClassroom_date().substring(0, 16), org.robolectric.util.ReflectionHelpers.getField(a, "classroom_date"));

		// the class shows the new name and the same intro
		SchoolDetails d = Robolectric.buildActivity(SchoolDetails.class,
				new Intent(c, SchoolDetails.class).putExtra("classroom_id", "4")).setup().get();
		waitFor(() -> visibleTexts(d).contains("胎心监护图形判读（进阶）"));
		assertTrue(visibleTexts(d).toString(), visibleTexts(d).contains("常见胎心监护图形的判读要点。"));
	}
}
