/*
 * Holds one comment and an optional reply as plain strings, each behind a getter and setter that
 * store or return the value with no parsing or checks. The fields with "_h_" in their names
 * describe the reply, kept apart from the commenter's own user_id, nike_name and user_photo.
 * Heights, ids and times are all text, so any numeric use is left to the caller.
 */
package com.elrivia.pregnant.doctor.model;

public class SchoolComment {
	/**
	 * Starts as the empty string, unlike every other field here, so getTopic_comment_time returns
	 * "" instead of null until a setter passes null.
	 */
	private String topic_comment_time="";//时间  1天前   
	/**
	 * Stored as text, so a caller needing a number must parse it; Integer.parseInt on null or ""
	 * throws NumberFormatException.
	 */
	private String classroom_comment_height;//图片距离
	/**
	 * Separate from user_photo and set on its own, so the two avatar fields can differ or one can
	 * stay null.
	 */
	private String topic_comment_photo_small;//个人头像
	/**
	 * Reply fields stay null unless their setters run, so a comment with no reply returns null
	 * from every "_h_" getter.
	 */
	private String user_h_photo;//回复用户头像
	private String classroom_comment_h_height;//高         用于显示图片
	private String classroom_comment_h_id;//回复用户id
	private String classroom_comment_h_time;//回复时间
	private String classroom_comment_id;//评论id
	private String user_id;//用户id 
	private String classroom_comment_txt;//评论内容     
	private String classroom_comment_photo1;//图片
	private String nike_name;//用户昵称
	private String user_photo;//用户头像 
	private String classroom_comment_h_txt;//回复内容 
	private String nike_h_name;//回复用户昵称
	

	public String getTopic_comment_photo_small() {
		return topic_comment_photo_small;
	}

	public void setTopic_comment_photo_small(String topic_comment_photo_small) {
		this.topic_comment_photo_small = topic_comment_photo_small;
	}

	public String getClassroom_comment_height() {
		return classroom_comment_height;
	}

	public void setClassroom_comment_height(String classroom_comment_height) {
		this.classroom_comment_height = classroom_comment_height;
	}

	public String getTopic_comment_time() {
		return topic_comment_time;
	}

	/**
	 * Overwrites the "" default, so passing null here makes the getter return null like the other
	 * fields.
	 */
	public void setTopic_comment_time(String topic_comment_time) {
		this.topic_comment_time = topic_comment_time;
	}

	public String getUser_h_photo() {
		return user_h_photo;
	}

	public void setUser_h_photo(String user_h_photo) {
		this.user_h_photo = user_h_photo;
	}

	public String getClassroom_comment_h_height() {
		return classroom_comment_h_height;
	}

	public void setClassroom_comment_h_height(String classroom_comment_h_height) {
		this.classroom_comment_h_height = classroom_comment_h_height;
	}

	public String getClassroom_comment_h_id() {
		return classroom_comment_h_id;
	}

	public void setClassroom_comment_h_id(String classroom_comment_h_id) {
		this.classroom_comment_h_id = classroom_comment_h_id;
	}

	public String getClassroom_comment_h_time() {
		return classroom_comment_h_time;
	}

	public void setClassroom_comment_h_time(String classroom_comment_h_time) {
		this.classroom_comment_h_time = classroom_comment_h_time;
	}

	public String getNike_h_name() {
		return nike_h_name;
	}

	public void setNike_h_name(String nike_h_name) {
		this.nike_h_name = nike_h_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getClassroom_comment_id() {
		return classroom_comment_id;
	}

	public void setClassroom_comment_id(String classroom_comment_id) {
		this.classroom_comment_id = classroom_comment_id;
	}

	public String getClassroom_comment_txt() {
		return classroom_comment_txt;
	}

	public void setClassroom_comment_txt(String classroom_comment_txt) {
		this.classroom_comment_txt = classroom_comment_txt;
	}

	public String getClassroom_comment_photo1() {
		return classroom_comment_photo1;
	}

	public void setClassroom_comment_photo1(String classroom_comment_photo1) {
		this.classroom_comment_photo1 = classroom_comment_photo1;
	}

	public String getNike_name() {
		return nike_name;
	}

	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getClassroom_comment_h_txt() {
		return classroom_comment_h_txt;
	}

	public void setClassroom_comment_h_txt(String classroom_comment_h_txt) {
		this.classroom_comment_h_txt = classroom_comment_h_txt;
	}
	
}
