/*
 * Checks that the question-details guide overlay is shown once and not again. The first opening of
 * QutstionDetails for a logged-in doctor starts NewGuideActivity, whose image is the first guide
 * drawable and whose tap finishes the overlay. A second opening starts no guide.
 */
package com.elrivia.pregnant.doctor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;
import com.elrivia.pregnant.doctor.activity.question.QutstionDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/** The question details as the question list opens them. */
	private static QutstionDetails question() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QutstionDetails.class);
		intent.putExtra("type", "2");
		intent.putExtra("question_id", "16");
		intent.putExtra("doctor_user_id", "1");
		return Robolectric.buildActivity(QutstionDetails.class, intent).setup().get();
	}

	@Test
	public void questionGuideShowsOnceAndIsRemembered() {
		AppTestSupport.login("13800000001", "123456");
		QutstionDetails details = question();
		// Opening the question starts the guide as the next queued screen.
		Intent guide = shadowOf(details).getNextStartedActivity();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		NewGuideActivity overlay = Robolectric.buildActivity(NewGuideActivity.class, guide).setup().get();
		ImageView image = (ImageView) overlay.findViewById(R.id.imageViewBill);
		assertEquals(R.drawable.newguide1, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		// Tapping the image finishes the overlay, and the guide counts as seen from then on.
		assertTrue(overlay.isFinishing());

		QutstionDetails again = question();
		Intent next = shadowOf(again).getNextStartedActivity();
		// The second opening may start nothing (null) or some other screen, but never the guide.
		assertTrue(next == null || !NewGuideActivity.class.getName().equals(next.getComponent().getClassName()));
	}
}
