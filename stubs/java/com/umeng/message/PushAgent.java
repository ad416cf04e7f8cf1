// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers. It keeps what the app hands it (handlers, callbacks,
// tags, aliases, no-disturb times) so they can be read back, and sends nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
	private static PushAgent instance;

	private Context context;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private final TagManager tagManager = new TagManager();
	// alias type -> alias
	private final Map<String, String> aliases = new HashMap<String, String>();
	private int noDisturbStartHour;
	private int noDisturbStartMinute;
	private int noDisturbEndHour;
	private int noDisturbEndMinute;
	private boolean appStarted;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		if (context != null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void onAppStart() {
		appStarted = true;
	}

	public boolean isAppStarted() {
		return appStarted;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public IUmengRegisterCallback getRegisterCallback() {
		return registerCallback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	public IUmengUnregisterCallback getUnregisterCallback() {
		return unregisterCallback;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Binds alias under aliasType, replacing any earlier alias of that type. */
	public synchronized boolean addAlias(String alias, String aliasType) {
		if (alias == null || aliasType == null) {
			return false;
		}
		aliases.put(aliasType, alias);
		return true;
	}

	/** True when alias was the one bound under aliasType. */
	public synchronized boolean removeAlias(String alias, String aliasType) {
		if (alias != null && alias.equals(aliases.get(aliasType))) {
			aliases.remove(aliasType);
			return true;
		}
		return false;
	}

	/** The alias bound under aliasType, or null. */
	public synchronized String getAlias(String aliasType) {
		return aliases.get(aliasType);
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		noDisturbStartHour = startHour;
		noDisturbStartMinute = startMinute;
		noDisturbEndHour = endHour;
		noDisturbEndMinute = endMinute;
	}

	public int getNoDisturbStartHour() {
		return noDisturbStartHour;
	}

	public int getNoDisturbStartMinute() {
		return noDisturbStartMinute;
	}

	public int getNoDisturbEndHour() {
		return noDisturbEndHour;
	}

	public int getNoDisturbEndMinute() {
		return noDisturbEndMinute;
	}
}
