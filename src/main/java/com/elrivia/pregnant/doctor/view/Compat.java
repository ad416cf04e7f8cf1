/*
 * Posts the runnable on the view after a fixed 16 ms delay, about one frame at 60 fps.
 */
package com.elrivia.pregnant.doctor.view;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 16;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
}
