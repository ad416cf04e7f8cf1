// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers. It keeps the platforms removed from the share board.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SocializeConfig {
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			if (!removed.contains(platform)) {
				removed.add(platform);
			}
		}
	}

	public List<SHARE_MEDIA> getRemovedPlatforms() {
		return Collections.unmodifiableList(removed);
	}
}
