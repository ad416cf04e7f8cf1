/*
 * Wraps one private SharedPreferences file with a single editor kept for the object's life. Puts
 * collect in that editor and are seen by getBoolean only after commit().
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file: values put here are saved by commit().
 */
public class SharedPrefUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPrefUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	/**
	 * Writes synchronously and reports whether it succeeded.
	 */
	public boolean commit() {
		return editor.commit();
	}
}
