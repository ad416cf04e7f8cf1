/*
 * Holder of a share's title, text and link, all strings filled through setters and null until set.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 分享礼品
 */
public class Gift {
	private String title;//分享标题
	private String content;//分享内容
	private String share_wap;//分享链接
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setShare_wap(String share_wap) {
		this.share_wap = share_wap;
	}
}
