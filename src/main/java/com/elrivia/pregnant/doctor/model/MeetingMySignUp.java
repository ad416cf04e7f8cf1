/*
 * Records one sign-up entry for a meeting: the signer's id, name, company and insert time. It
 * serves as the element type of MeetingDetail's sign-up list.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 我的报名记录
 */
public class MeetingMySignUp implements Serializable{

	/**
	 * No serialVersionUID is declared, so the runtime derives the stream version from the class
	 * shape. Adding, removing or retyping a field makes previously serialized instances
	 * unreadable.
	 */
	private String meeting_user_id;//报名人id
	private String meeting_user_name;//报名人名字
	private String meeting_user_commpany;//报名人公司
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

	public String getMeeting_user_commpany() {
		return meeting_user_commpany;
	}

	public void setMeeting_user_commpany(String meeting_user_commpany) {
		this.meeting_user_commpany = meeting_user_commpany;
	}

	public String getMeeting_user_inserttime() {
		return meeting_user_inserttime;
	}

	public void setMeeting_user_inserttime(String meeting_user_inserttime) {
		this.meeting_user_inserttime = meeting_user_inserttime;
	}

	/**
	 * Copies the four Strings in parameter order; because every parameter is a String, transposed
	 * arguments are not caught at compile time.
	 */
	public MeetingMySignUp(String meeting_user_id, String meeting_user_name, String meeting_user_commpany,
			String meeting_user_inserttime) {
		super();
		this.meeting_user_id = meeting_user_id;
		this.meeting_user_name = meeting_user_name;
		this.meeting_user_commpany = meeting_user_commpany;
		this.meeting_user_inserttime = meeting_user_inserttime;
	}

	public MeetingMySignUp() {
		super();
	}
}
