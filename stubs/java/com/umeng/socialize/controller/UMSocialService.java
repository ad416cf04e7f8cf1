// Plain stand-in for the Umeng share service (not the real SDK, which is not available here),
// written for this project's callers. It keeps the share content set and the last share-board open; it shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;
	// Latest content per platform class
	private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();
	private boolean shareOpened;
	private int openCount;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	/** Keeps content for one platform, replacing earlier content of the same kind. */
	public void setShareMedia(BaseShareContent content) {
		for (int i = 0; i < shareMedia.size(); i++) {
			if (shareMedia.get(i).getClass() == content.getClass()) {
				shareMedia.set(i, content);
				return;
			}
		}
		shareMedia.add(content);
	}

	public List<BaseShareContent> getShareMedia() {
		return new ArrayList<BaseShareContent>(shareMedia);
	}

	/** Records that the share board was asked for; nothing is shown. */
	public void openShare(Activity activity, boolean forceLogin) {
		shareOpened = true;
		openCount++;
	}

	public boolean isShareOpened() {
		return shareOpened;
	}

	public int getOpenCount() {
		return openCount;
	}
}
