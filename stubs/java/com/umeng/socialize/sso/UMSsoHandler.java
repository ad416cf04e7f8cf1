// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers. A platform handler; adding it only marks it as added.
package com.umeng.socialize.sso;

public class UMSsoHandler {
	private final String appId;
	private final String appKey;
	private boolean added;

	public UMSsoHandler(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		added = true;
	}

	public boolean isAdded() {
		return added;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
