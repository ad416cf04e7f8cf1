/*
 * Carries one person's registration for a meeting: id, name, phone, company, department, job
 * title, memo and insert time, all as Strings with no validation. It shares four field names with
 * MeetingMySignUp but is a separate class with no link to it, so a change to one is not reflected
 * in the other.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 会议报名信息
 */
public class MeetingUser implements Serializable {

	/**
	 * No constructor is declared, so only Java's implicit no-arg one exists, and every field
	 * starts null until its setter runs. Like MeetingMySignUp, it declares no serialVersionUID, so
	 * its stream version follows the class shape.
	 */
	private String meeting_user_id;//报名人id
	private String meeting_user_name;//报名人名字
	private String meeting_user_phone;//报名人电话
	private String meeting_user_commpany;//报名人公司
	private String meeting_user_department;//报名人科室
	private String meeting_user_job_title;//报名人职称
	private String meeting_user_memo;//报名人备注
	private String meeting_user_inserttime;//报名时间
	
	public String getMeeting_user_id() {
		return meeting_user_id;
	}
	public void setMeeting_user_id(String meeting_user_id) {
		this.meeting_user_id = meeting_user_id;
	}
	public String getMeeting_user_name() {
		return meeting_user_name;
	}
	public void setMeeting_user_name(String meeting_user_name) {
		this.meeting_user_name = meeting_user_name;
	}
	public String getMeeting_user_phone() {
		return meeting_user_phone;
	}
	public void setMeeting_user_phone(String meeting_user_phone) {
		this.meeting_user_phone = meeting_user_phone;
	}
	public String getMeeting_user_commpany() {
		return meeting_user_commpany;
	}
	public void setMeeting_user_commpany(String meeting_user_commpany) {
		this.meeting_user_commpany = meeting_user_commpany;
	}
	public String getMeeting_user_department() {
		return meeting_user_department;
	}
	public void setMeeting_user_department(String meeting_user_department) {
		this.meeting_user_department = meeting_user_department;
	}
	public String getMeeting_user_job_title() {
		return meeting_user_job_title;
	}
	public void setMeeting_user_job_title(String meeting_user_job_title) {
		this.meeting_user_job_title = meeting_user_job_title;
	}
	public String getMeeting_user_memo() {
		return meeting_user_memo;
	}
	public void setMeeting_user_memo(String meeting_user_memo) {
		this.meeting_user_memo = meeting_user_memo;
	}
	public String getMeeting_user_inserttime() {
		return meeting_user_inserttime;
	}
	public void setMeeting_user_inserttime(String meeting_user_inserttime) {
		this.meeting_user_inserttime = meeting_user_inserttime;
	}
	
	
}
