// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
