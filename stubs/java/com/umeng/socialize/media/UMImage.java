// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers. An image to share: a bitmap or a resource id.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private Bitmap bitmap;
	private int resId;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getResId() {
		return resId;
	}
}
