// Plain stand-in for the JPush push service (not the real SDK, which is not available here),
// written for this project's callers. It does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
