// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers. Share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT, QQ, QZONE, SINA
}
