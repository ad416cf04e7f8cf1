/*
 * Serializable holder for one course: the course, its lecturer and the lecturer's hospital,
 * flattened into strings. Times and the sign-up count are strings too, so a caller that compares
 * or adds them must parse them and deal with null or non-numeric text itself.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 课程信息
 */
public class Classroom implements Serializable {
	private String classroom_id;//课程id
	private String classroom_name;//课程名称
	private String classroom_info;//课程简介
	/**
	 * The accessors carry the same spelling, so a rename must cover the field, both accessors and
	 * every caller.
	 */
	private String classroom_addcess;//课程地址
	private String classroom_photo;//课程图片
	/**
	 * Start and end are plain text; nothing here checks that end comes after start.
	 */
	private String classroom_date;//开始时间
	private String classroom_end_date;//结束时间
	/**
	 * Share link as a string; nothing here checks that it is a URL.
	 */
	private String classroom_url;//分享链接
	/**
	 * The lecturer's fields sit on the course itself, so two courses by one lecturer each hold
	 * their own copy.
	 */
	private String nike_name;//讲师名字
	/**
	 * This is the lecturer's id, not the id of the user viewing the course.
	 */
	private String user_id;//讲师id
	private String user_photo;//讲师头像
	private String user_memo;//讲师简介
	private String hospital_id;//医院id
	private String hospital_name;//医院名称
	private String hospital_city;//所在城市
	/**
	 * A count held as text: Integer.parseInt throws on null or on "", so parse it with a guard.
	 */
	private String totalrows_user;//报名人数
	public String getClassroom_id() {
		return classroom_id;
	}
	public void setClassroom_id(String classroom_id) {
		this.classroom_id = classroom_id;
	}
	public String getClassroom_name() {
		return classroom_name;
	}
	public void setClassroom_name(String classroom_name) {
		this.classroom_name = classroom_name;
	}
	public String getClassroom_info() {
		return classroom_info;
	}
	public void setClassroom_info(String classroom_info) {
		this.classroom_info = classroom_info;
	}
	public String getClassroom_addcess() {
		return classroom_addcess;
	}
	public void setClassroom_addcess(String classroom_addcess) {
		this.classroom_addcess = classroom_addcess;
	}
	public String getClassroom_photo() {
		return classroom_photo;
	}
	public void setClassroom_photo(String classroom_photo) {
		this.classroom_photo = classroom_photo;
	}
	public String getClassroom_date() {
		return classroom_date;
	}
	public void setClassroom_date(String classroom_date) {
		this.classroom_date = classroom_date;
	}
	public String getClassroom_end_date() {
		return classroom_end_date;
	}
	public void setClassroom_end_date(String classroom_end_date) {
		this.classroom_end_date = classroom_end_date;
	}
	public String getClassroom_url() {
		return classroom_url;
	}
	public void setClassroom_url(String classroom_url) {
		this.classroom_url = classroom_url;
	}
	public String getNike_name() {
		return nike_name;
	}
	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getUser_memo() {
		return user_memo;
	}
	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}
	public String getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getHospital_city() {
		return hospital_city;
	}
	public void setHospital_city(String hospital_city) {
		this.hospital_city = hospital_city;
	}
	public String getTotalrows_user() {
		return totalrows_user;
	}
	public void setTotalrows_user(String totalrows_user) {
		this.totalrows_user = totalrows_user;
	}
}
