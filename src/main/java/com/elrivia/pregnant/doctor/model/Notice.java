/*
 * Holds the title and link of one announcement as two Strings, each null until its setter is
 * called.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 公告
 */
public class Notice {
	private String notice_title;//公告标题
	private String notice_wap;//公告链接
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_wap() {
		return notice_wap;
	}
	public void setNotice_wap(String notice_wap) {
		this.notice_wap = notice_wap;
	}
}
