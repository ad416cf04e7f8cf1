// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. The app overrides dealWithCustomAction.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** Called for a clicked notification whose action is custom; does nothing by default. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
