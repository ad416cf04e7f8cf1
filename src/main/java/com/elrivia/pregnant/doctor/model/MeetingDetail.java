/*
 * Holds one meeting's full record as plain String fields plus two lists: the caller's sign-up
 * entries and the attached files. It is built either empty and filled through setters, or all at
 * once through the seventeen-argument constructor. Every scalar value stays a String, including
 * head counts, fee and times, so any parsing or comparison is left to the code that reads it. The
 * class implements Serializable, and so do both list element types, so a detail with its lists can
 * go through Java serialization whole.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会议详情
 */
public class MeetingDetail implements Serializable {

	/**
	 * Fixed stream version id; changing it makes data written with the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6282595491402294462L;

	private String meeting_id;//会议id		
	private String meeting_title;//会议主题		
	private String meeting_starttime;//会议开始时间		
	private String meeting_endtime;//会议结束时间		
	private String meeting_info;//会议简介		
	private String meeting_people;//会议人数		
	private String meeting_people_check;//可报名人数		
	private String meeting_fee;//会议费用		
	private String meeting_memo;//会议备注		
	/**
	 * No format is enforced for this value; the setter stores whatever string it gets.
	 */
	private String meeting_sign_time;
	private String meeting_state;//会议状态		
	private String user_id;//用户id		
	private String province_id;//省份id		
	private String city_id;//城市id		
	private String province_name;//省份名称		
	private String city_name;//城市名称		
	private String meeting_address;//会议地址		
	/**
	 * Neither constructor fills this list or meetingFiles, so both stay null until their setters
	 * run, and readers must check for null before iterating.
	 */
	private ArrayList<MeetingMySignUp> mySignUps;//我的报名记录		
	private ArrayList<MeetingFile> meetingFiles;//会议附件

	public ArrayList<MeetingMySignUp> getMySignUps() {
		return mySignUps;
	}

	/**
	 * Stores the caller's list reference itself rather than a copy, so later changes to that list
	 * show through getMySignUps.
	 */
	public void setMySignUps(ArrayList<MeetingMySignUp> mySignUps) {
		this.mySignUps = mySignUps;
	}

	/**
	 * The accessor pair uses the singular name meetingFile while the field is meetingFiles, so
	 * bean-style introspection exposes the list under the property name meetingFile.
	 */
	public ArrayList<MeetingFile> getMeetingFile() {
		return meetingFiles;
	}

	/**
	 * Like setMySignUps, it keeps the passed list itself, so the list is shared with the caller.
	 */
	public void setMeetingFile(ArrayList<MeetingFile> meetingFiles) {
		this.meetingFiles = meetingFiles;
	}

	public String getMeeting_id() {
		return meeting_id;
	}

	public void setMeeting_id(String meeting_id) {
		this.meeting_id = meeting_id;
	}

	public String getMeeting_title() {
		return meeting_title;
	}

	public void setMeeting_title(String meeting_title) {
		this.meeting_title = meeting_title;
	}

	public String getMeeting_starttime() {
		return meeting_starttime;
	}

	public void setMeeting_starttime(String meeting_starttime) {
		this.meeting_starttime = meeting_starttime;
	}

	public String getMeeting_endtime() {
		return meeting_endtime;
	}

	public void setMeeting_endtime(String meeting_endtime) {
		this.meeting_endtime = meeting_endtime;
	}

	public String getMeeting_info() {
		return meeting_info;
	}

	public void setMeeting_info(String meeting_info) {
		this.meeting_info = meeting_info;
	}

	public String getMeeting_people() {
		return meeting_people;
	}

	public void setMeeting_people(String meeting_people) {
		this.meeting_people = meeting_people;
	}

	public String getMeeting_people_check() {
		return meeting_people_check;
	}

	public void setMeeting_people_check(String meeting_people_check) {
		this.meeting_people_check = meeting_people_check;
	}

	public String getMeeting_fee() {
		return meeting_fee;
	}

	public void setMeeting_fee(String meeting_fee) {
		this.meeting_fee = meeting_fee;
	}

	public String getMeeting_memo() {
		return meeting_memo;
	}

	public void setMeeting_memo(String meeting_memo) {
		this.meeting_memo = meeting_memo;
	}

	public String getMeeting_sign_time() {
		return meeting_sign_time;
	}

	public void setMeeting_sign_time(String meeting_sign_time) {
		this.meeting_sign_time = meeting_sign_time;
	}

	public String getMeeting_state() {
		return meeting_state;
	}

	public void setMeeting_state(String meeting_state) {
		this.meeting_state = meeting_state;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getMeeting_address() {
		return meeting_address;
	}

	public void setMeeting_address(String meeting_address) {
		this.meeting_address = meeting_address;
	}

	/**
	 * Assigns each argument to the field of the same name. All seventeen parameters are Strings,
	 * so swapping two arguments compiles without error and silently fills the wrong fields. The
	 * two lists are left null.
	 */
	public MeetingDetail(String meeting_id, String meeting_title, String meeting_starttime, String meeting_endtime,
                         String meeting_info, String meeting_people, String meeting_people_check, String meeting_fee,
                         String meeting_memo, String meeting_sign_time, String meeting_state, String user_id,
                         String province_id, String city_id, String province_name, String city_name,
                         String meeting_address) {
		super();
		this.meeting_id = meeting_id;
		this.meeting_title = meeting_title;
		this.meeting_starttime = meeting_starttime;
		this.meeting_endtime = meeting_endtime;
		this.meeting_info = meeting_info;
		this.meeting_people = meeting_people;
		this.meeting_people_check = meeting_people_check;
		this.meeting_fee = meeting_fee;
		this.meeting_memo = meeting_memo;
		this.meeting_sign_time = meeting_sign_time;
		this.meeting_state = meeting_state;
		this.user_id = user_id;
		this.province_id = province_id;
		this.city_id = city_id;
		this.province_name = province_name;
		this.city_name = city_name;
		this.meeting_address = meeting_address;
	}

	/**
	 * Declaring the full constructor removes Java's implicit no-arg one, so this restores it. It
	 * leaves every field null for callers that fill the object through setters.
	 */
	public MeetingDetail() {
		super();
	}

}
