// Plain stand-in for the Umeng update service (not the real SDK, which is not available here),
// written for this project's callers. It checks nothing; it only records the calls.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static boolean updateCheckConfig = true;
	private static boolean updateOnlyWifi = true;
	private static int updateCount;

	public static void setUpdateCheckConfig(boolean check) {
		updateCheckConfig = check;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		updateCount++;
	}

	public static boolean getUpdateCheckConfig() {
		return updateCheckConfig;
	}

	public static boolean getUpdateOnlyWifi() {
		return updateOnlyWifi;
	}

	/** How many times update(Context) was called. */
	public static int getUpdateCount() {
		return updateCount;
	}
}
