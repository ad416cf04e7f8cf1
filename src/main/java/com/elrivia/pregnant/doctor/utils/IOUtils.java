/*
 * Gives the one folder on external storage where the app keeps its files.
 */
package com.elrivia.pregnant.doctor.utils;

import android.os.Environment;

import java.io.File;

public class IOUtils {
	private static final String APP_DIR = "pregnant_doctor";

	/**
	 * The app's folder on external storage, created if missing. It holds recordings, photos and
	 * the image cache.
	 */
	public static File getExternalDirForRecord() {
		File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
		if (!dir.exists()) {
			// The mkdirs result is not checked, so the returned folder may still be missing.
			dir.mkdirs();
		}
		return dir;
	}
}
