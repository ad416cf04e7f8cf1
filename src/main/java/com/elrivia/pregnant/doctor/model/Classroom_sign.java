/*
 * Holder of one sign-up entry: the person's name, phone and photo, and the time of signing up, all
 * strings, null until set.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 课程报名信息
 */
public class Classroom_sign {
	private String user_name;//报名人姓名
	/**
	 * The phone is text, so a leading zero or a "+" prefix stays as given.
	 */
	private String user_phone;//报名人电话
	private String user_photo;//报名人头像
	private String classroom_user_time;//报名时间
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getClassroom_user_time() {
		return classroom_user_time;
	}
	public void setClassroom_user_time(String classroom_user_time) {
		this.classroom_user_time = classroom_user_time;
	}
}
