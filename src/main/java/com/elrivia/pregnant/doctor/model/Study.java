/*
 * Carries one course's id, names, image and pdf reference as strings, through plain getters and
 * setters with no checks.
 */
package com.elrivia.pregnant.doctor.model;

public class Study {
	private String study_id;//课程id
	private String study_name;//课程名
	private String study_son;//精简名
	private String study_photo;//图片
	/**
	 * Has no default, so getStudy_pdf returns null until setStudy_pdf runs; test for null before
	 * using it.
	 */
	private String study_pdf;
	public String getStudy_id() {
		return study_id;
	}
	public void setStudy_id(String study_id) {
		this.study_id = study_id;
	}
	public String getStudy_name() {
		return study_name;
	}
	public void setStudy_name(String study_name) {
		this.study_name = study_name;
	}
	public String getStudy_son() {
		return study_son;
	}
	public void setStudy_son(String study_son) {
		this.study_son = study_son;
	}
	public String getStudy_photo() {
		return study_photo;
	}
	public void setStudy_photo(String study_photo) {
		this.study_photo = study_photo;
	}
	public String getStudy_pdf() {
		return study_pdf;
	}
	public void setStudy_pdf(String study_pdf) {
		this.study_pdf = study_pdf;
	}
	
}
