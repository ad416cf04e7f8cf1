/*
 * Holder of one courseware item: id, name, text, a pdf and a picture, all strings filled through
 * setters and null until set.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 课件
 */
public class Courseware {
	private String courseware_id;//课件id
	private String courseware_name;//课件名称
	private String courseware_info;//课件简介
	/**
	 * Only a string is held for the pdf; no file content is kept in this object.
	 */
	private String courseware_pdf;//课件pdf
	private String courseware_photo;//课件图片
	public void setCourseware_id(String courseware_id) {
		this.courseware_id = courseware_id;
	}
	public String getCourseware_name() {
		return courseware_name;
	}
	public void setCourseware_name(String courseware_name) {
		this.courseware_name = courseware_name;
	}
	public String getCourseware_info() {
		return courseware_info;
	}
	public void setCourseware_info(String courseware_info) {
		this.courseware_info = courseware_info;
	}
	public void setCourseware_pdf(String courseware_pdf) {
		this.courseware_pdf = courseware_pdf;
	}
	public String getCourseware_photo() {
		return courseware_photo;
	}
	public void setCourseware_photo(String courseware_photo) {
		this.courseware_photo = courseware_photo;
	}
}
