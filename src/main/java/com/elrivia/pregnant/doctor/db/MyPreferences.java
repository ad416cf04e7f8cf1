/*
 * Keeps the logged-in user, the install id and the guide flags in one private SharedPreferences
 * file, opened through getPrefs on every call so each method sees what another committed. getUser
 * and setUser map each User field to one key, mostly named like the field. nonNull turns null into
 * "" on every string write, so a stored empty value reads back the same as a key never written.
 * Every writer commits synchronously before returning, so a read straight after a write sees the
 * new value.
 */
package com.elrivia.pregnant.doctor.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrivia.pregnant.doctor.model.User;

/**
 * The stored login user, the install id (pkey) and the newcomer guide flags, kept in one
 * SharedPreferences file with one key per User field.
 */
public class MyPreferences {

	/**
	 * Renaming this file loses every stored value: the user, the install id and all guide flags
	 * would read as their defaults.
	 */
	private static final String PREFS_NAME = "doctor_preferences";
	private static final String KEY_UUID = "uuid";
	/**
	 * Guide flags share the file with the user keys, so the prefix keeps them apart: key
	 * "newguide1" is stored as "newer_guide_newguide1".
	 */
	private static final String KEY_GUIDE = "newer_guide_";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Never null; a field that was never stored reads as "".
	 */
	public static User getUser(Context context) {
		SharedPreferences sp = getPrefs(context);
		// A fresh object on each call; changing it does not touch the stored values until it is
		// passed to setUser.
		User user = new User();
		user.setUser_key(sp.getString("user_key", ""));
		user.setUser_goto(sp.getString("user_goto", ""));
		user.setUserid(sp.getString("userid", ""));
		user.setUser_photo(sp.getString("user_photo", ""));
		user.setNike_name(sp.getString("nike_name", ""));
		user.setHospital_city(sp.getString("hospital_city", ""));
		user.setHospital_id(sp.getString("hospital_id", ""));
		user.setHospital_name(sp.getString("hospital_name", ""));
		user.setHospital_province(sp.getString("hospital_province", ""));
		user.setUser_qrcode(sp.getString("user_qrcode", ""));
		user.setUser_code(sp.getString("user_code", ""));
		user.setUser_authority(sp.getString("user_authority", ""));
		user.setUser_outpatient(sp.getString("user_outpatient", ""));
		user.setUser_outpatient_price(sp.getString("user_outpatient_price", ""));
		user.setUser_wallet(sp.getString("user_wallet", ""));
		user.setUser_student(sp.getString("user_student", ""));
		user.setUser_city_id(sp.getString("user_city_id", ""));
		user.setUser_city_name(sp.getString("user_city_name", ""));
		user.setUser_memo(sp.getString("user_memo", ""));
		return user;
	}

	/**
	 * Replaces every stored user field; null values are stored as "".
	 */
	public static void setUser(Context context, User user) {
		// All puts go into one editor, so commit writes the whole user in one step. user itself
		// must not be null, since its getters are called directly.
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("user_key", nonNull(user.getUser_key()));
		editor.putString("user_goto", nonNull(user.getUser_goto()));
		editor.putString("userid", nonNull(user.getUserid()));
		editor.putString("user_photo", nonNull(user.getUser_photo()));
		editor.putString("nike_name", nonNull(user.getNike_name()));
		editor.putString("hospital_city", nonNull(user.getHospital_city()));
		editor.putString("hospital_id", nonNull(user.getHospital_id()));
		editor.putString("hospital_name", nonNull(user.getHospital_name()));
		editor.putString("hospital_province", nonNull(user.getHospital_province()));
		editor.putString("user_qrcode", nonNull(user.getUser_qrcode()));
		editor.putString("user_code", nonNull(user.getUser_code()));
		editor.putString("user_authority", nonNull(user.getUser_authority()));
		editor.putString("user_outpatient", nonNull(user.getUser_outpatient()));
		editor.putString("user_outpatient_price", nonNull(user.getUser_outpatient_price()));
		editor.putString("user_wallet", nonNull(user.getUser_wallet()));
		editor.putString("user_student", nonNull(user.getUser_student()));
		editor.putString("user_city_id", nonNull(user.getUser_city_id()));
		editor.putString("user_city_name", nonNull(user.getUser_city_name()));
		editor.putString("user_memo", nonNull(user.getUser_memo()));
		editor.commit();
	}

	/**
	 * Changes only the stored user's authority.
	 */
	public static void SetUser_Authority(Context context, String user_authority) {
		// Other user keys are left as they are, unlike setUser, which rewrites all of them.
		getPrefs(context).edit().putString("user_authority", nonNull(user_authority)).commit();
	}

	/**
	 * The install id sent as pkey; "" until setUUID has run.
	 */
	public static String getUUID(Context context) {
		return getPrefs(context).getString(KEY_UUID, "");
	}

	public static void setUUID(Context context, String uuid) {
		// A null uuid becomes "", which getUUID returns just as it does before any id was set.
		getPrefs(context).edit().putString(KEY_UUID, nonNull(uuid)).commit();
	}

	/**
	 * Whether the guide named by key (e.g. "newguide1") has been seen; false until set.
	 */
	public static boolean getNewerGuide(Context context, String key) {
		return getPrefs(context).getBoolean(KEY_GUIDE + key, false);
	}

	public static void setNewerGuide(Context context, String key, boolean seen) {
		getPrefs(context).edit().putBoolean(KEY_GUIDE + key, seen).commit();
	}

	/**
	 * Used on every string write, so no key in this file ever holds null.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
