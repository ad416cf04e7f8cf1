/*
 * Subclass of SchoolImageHttpTask that changes only the cache file: imageName names it by the MD5
 * of the URL, and download fetches the picture, then moves it to the given path.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;

import com.elrivia.pregnant.doctor.utils.ImageUtils;
import com.elrivia.pregnant.doctor.utils.Util;

import java.io.File;

/**
 * Loads the WeChat QR card (URL in the view's tag) decoded at width x height. The file is kept
 * in the record directory under the MD5 of the URL, where the share code reads it.
 */
public class WeiXinImageHttpTask extends SchoolImageHttpTask {

	public WeiXinImageHttpTask(Context c, int width, int height) {
		super(width, height);
	}

	@Override
	protected String imageName(String imageurl) {
		return Util.getMD5Str(imageurl);
	}

	@Override
	protected void download(String imageurl, String path) {
		// saved under its usual name, then moved to the MD5 name
		String saved = ImageUtils.savaPicToSd(imageurl);
		// A null result writes nothing and leaves any old file at path in place.
		if (saved != null) {
			File target = new File(path);
			// Removing the old file first keeps it from blocking the rename.
			target.delete();
			new File(saved).renameTo(target);
		}
	}
}
