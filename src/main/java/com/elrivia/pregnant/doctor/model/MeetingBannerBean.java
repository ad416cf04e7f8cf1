/*
 * Holder for one banner: a photo, a title, a kind and a target, all strings.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 会议轮播图
 */
public class MeetingBannerBean {
	private String meeting_banner_photo;//轮播图片
	/**
	 * Compare as text, e.g. "0".equals(type); a null type also counts as not "0" there.
	 */
	private String meeting_banner_type;//类型 0链接 其他为会议
	/**
	 * Read together with the type: the same field holds either a link or a meeting id, and only
	 * the type tells which.
	 */
	private String meeting_banner_where;//链接或会议id
	private String meeting_banner_title;//轮播标题
	public String getMeeting_banner_photo() {
		return meeting_banner_photo;
	}
	public void setMeeting_banner_photo(String meeting_banner_photo) {
		this.meeting_banner_photo = meeting_banner_photo;
	}
	public String getMeeting_banner_type() {
		return meeting_banner_type;
	}
	public void setMeeting_banner_type(String meeting_banner_type) {
		this.meeting_banner_type = meeting_banner_type;
	}
	public String getMeeting_banner_where() {
		return meeting_banner_where;
	}
	public void setMeeting_banner_where(String meeting_banner_where) {
		this.meeting_banner_where = meeting_banner_where;
	}
	public String getMeeting_banner_title() {
		return meeting_banner_title;
	}
	public void setMeeting_banner_title(String meeting_banner_title) {
		this.meeting_banner_title = meeting_banner_title;
	}
}
