// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. It only keeps the messages reported as clicked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
	private static UTrack instance;
	private final List<UMessage> clicked = new ArrayList<UMessage>();

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public synchronized void trackMsgClick(UMessage msg) {
		clicked.add(msg);
	}

	/** Messages reported through trackMsgClick, oldest first. */
	public synchronized List<UMessage> getClickedMessages() {
		return new ArrayList<UMessage>(clicked);
	}
}
