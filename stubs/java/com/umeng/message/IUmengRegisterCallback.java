// Plain stand-in for the Umeng push service (not the real SDK, which is not available here),
// written for this project's callers.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
