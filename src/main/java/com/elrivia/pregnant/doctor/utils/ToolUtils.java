/*
 * Converts between dip and pixels using the density from UITools, and shows short or long toasts.
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToolUtils {

	/**
	 * dip to pixels, rounded.
	 */
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 3 dip at
		// density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dip * UITools.getDensity(context) + 0.5f);
	}

	/**
	 * pixels to dip, rounded.
	 */
	public static int px2dip(Context context, float px) {
		return (int) (px / UITools.getDensity(context) + 0.5f);
	}

	/**
	 * Shows text as a toast; length is Toast.LENGTH_SHORT or LENGTH_LONG, anything else shows
	 * nothing, as does empty text.
	 */
	public static void alertToast(Context context, String text, int length) {
		// Any exception from making or showing the toast is printed and swallowed, so callers
		// never see one.
		try {
			if (!TextUtils.isEmpty(text))
				switch (length) {
				case Toast.LENGTH_SHORT:
					Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					break;
				case Toast.LENGTH_LONG:
					Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
