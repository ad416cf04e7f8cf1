/*
 * Checks that MyViewPager's auto play runs only while the pager is attached to a window. The
 * helper counts live threads whose stack passes through a nested class of MyViewPager. The test
 * takes that count before the pager exists, then adds, removes, re-adds and removes the pager,
 * waiting after each step for the count to be exactly one above the baseline or back at it.
 */
package com.elrivia.pregnant.doctor.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyViewPagerTest {

	/** Live threads running a carousel's auto play (other tests' screens may have left some). */
	private static int autoPlayThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// A thread is counted once however many MyViewPager frames its stack holds; break
				// moves on to the next thread.
				if (frame.getClassName().startsWith(MyViewPager.class.getName() + "$")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void autoPlayStopsWhenTheViewIsRemovedAndStartsWhenShownAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		// The baseline is read before the pager is created, so auto-play threads left running by
		// earlier tests do not throw off the expected counts.
		int others = autoPlayThreads();
		MyViewPager pager = new MyViewPager(activity, null);
		root.addView(pager);
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		pager.initData(bitmaps, R.drawable.point1, R.drawable.point2, 50, null);
		AppTestSupport.waitFor(() -> autoPlayThreads() == others + 1);
		root.removeView(pager);
		AppTestSupport.waitFor(() -> autoPlayThreads() == others);
		root.addView(pager);
		// Re-attaching must start exactly one thread again; a second auto play, or none, would
		// leave the count off by one and the wait would not succeed.
		AppTestSupport.waitFor(() -> autoPlayThreads() == others + 1);
		root.removeView(pager);
		AppTestSupport.waitFor(() -> autoPlayThreads() == others);
	}
}
