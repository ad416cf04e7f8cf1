/*
 * Describes one file attached to a meeting by id, display name and the file value itself, and is
 * the element type of MeetingDetail's file list. It is Serializable, so that list can be
 * serialized along with its detail.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 会议文件
 */
public class MeetingFile implements Serializable{

	/**
	 * Explicit stream version id; keep it unchanged while serialized data must stay readable.
	 */
	private static final long serialVersionUID = -2035086363752093984L;
	private String meeting_file_id;//文件id
	private String meeting_file_name;//文件名称
	private String meeting_file;//文件

	public String getMeeting_file_id() {
		return meeting_file_id;
	}

	public void setMeeting_file_id(String meeting_file_id) {
		this.meeting_file_id = meeting_file_id;
	}

	public String getMeeting_file_name() {
		return meeting_file_name;
	}

	public void setMeeting_file_name(String meeting_file_name) {
		this.meeting_file_name = meeting_file_name;
	}

	public String getMeeting_file() {
		return meeting_file;
	}

	public void setMeeting_file(String meeting_file) {
		this.meeting_file = meeting_file;
	}

	public MeetingFile(String meeting_file_id, String meeting_file_name, String meeting_file) {
		super();
		this.meeting_file_id = meeting_file_id;
		this.meeting_file_name = meeting_file_name;
		this.meeting_file = meeting_file;
	}

	public MeetingFile() {
		super();
	}

}
