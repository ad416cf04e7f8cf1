/*
 * Holder of a doctor's profile fields and an income figure, all strings filled through setters and
 * null until set. Name, nickname and id are separate fields, so showing a name means choosing
 * doctor_name or nike_name.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 医生信息
 */
public class Doctor {
	/**
	 * Date as text; nothing here parses it or ties it to income_sum.
	 */
	private String income_date;//收入日期
	/**
	 * An amount as text; parse it before adding or comparing.
	 */
	private String income_sum;//收入总额
	private String job_adept;//擅长
	private String job_office;//科室
	private String job_title;//职称
	/**
	 * Two fixed fields rather than a list, so at most two posts can be held.
	 */
	private String professional_01;//学术任职1
	private String professional_02;//学术任职2
	/**
	 * Both pictures are held only as strings; no image data is kept here.
	 */
	private String doctor_certificate;//医师证书图片
	private String doctor_workphoto;//工作照
	private String doctor_name;//医生名字
	/**
	 * The doctor's own id, separate from the name fields below.
	 */
	private String user_id;//医生id
	private String nike_name;//医生昵称
	public void setIncome_date(String income_date) {
		this.income_date = income_date;
	}
	public String getIncome_sum() {
		return income_sum;
	}
	public void setIncome_sum(String income_sum) {
		this.income_sum = income_sum;
	}
	public String getJob_adept() {
		return job_adept;
	}
	public void setJob_adept(String job_adept) {
		this.job_adept = job_adept;
	}
	public String getJob_office() {
		return job_office;
	}
	public void setJob_office(String job_office) {
		this.job_office = job_office;
	}
	public String getJob_title() {
		return job_title;
	}
	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}
	public void setProfessional_01(String professional_01) {
		this.professional_01 = professional_01;
	}
	public void setProfessional_02(String professional_02) {
		this.professional_02 = professional_02;
	}
	public String getDoctor_certificate() {
		return doctor_certificate;
	}
	public void setDoctor_certificate(String doctor_certificate) {
		this.doctor_certificate = doctor_certificate;
	}
	public String getDoctor_workphoto() {
		return doctor_workphoto;
	}
	public void setDoctor_workphoto(String doctor_workphoto) {
		this.doctor_workphoto = doctor_workphoto;
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNike_name() {
		return nike_name;
	}
	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}
}
