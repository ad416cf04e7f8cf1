/*
 * Holds one comment on a meeting together with a copy of the comment it answers. One side has the
 * text, floor, time and the poster's id, nickname, authority and photo; the fields with an h in
 * the name hold the same details for the replied-to comment. It is a plain bean with no logic, so
 * any field left unset is null. Every value is a String, ids, floors and times included, so
 * callers must parse where they need numbers or dates.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 会议评论
 */
public class MeetingComment {
	private String comment_id;//评论id
	private String comment_txt;//评论内容
	/**
	 * The floor is text, so sorting floors as strings puts "10" before "9"; parse them to int
	 * before ordering comments.
	 */
	private String comment_height;//楼层
	private String comment_time;//评论时间
	private String user_id;//用户id
	private String nike_name;//用户昵称
	private String user_authority;//用户权限
	private String user_photo;//用户头像
	/**
	 * The fields from here down describe the comment being answered and mirror the poster fields
	 * above, so one object carries both the reply and what it quotes.
	 */
	private String comment_h_id;//被回复评论id
	private String comment_h_txt;//被回复评论内容
	private String comment_h_time;//被回复评论时间
	private String user_h_id;//被回复用户id
	private String user_h_name;//被回复用户昵称
	private String user_h_photo;//被回复用户头像
	private String comment_h_height;//被回复评论楼层
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getComment_txt() {
		return comment_txt;
	}
	public void setComment_txt(String comment_txt) {
		this.comment_txt = comment_txt;
	}
	public String getComment_height() {
		return comment_height;
	}
	public void setComment_height(String comment_height) {
		this.comment_height = comment_height;
	}
	public String getComment_time() {
		return comment_time;
	}
	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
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
	public void setUser_authority(String user_authority) {
		this.user_authority = user_authority;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getComment_h_id() {
		return comment_h_id;
	}
	public void setComment_h_id(String comment_h_id) {
		this.comment_h_id = comment_h_id;
	}
	public String getComment_h_txt() {
		return comment_h_txt;
	}
	public void setComment_h_txt(String comment_h_txt) {
		this.comment_h_txt = comment_h_txt;
	}
	public String getComment_h_time() {
		return comment_h_time;
	}
	public void setComment_h_time(String comment_h_time) {
		this.comment_h_time = comment_h_time;
	}
	public void setUser_h_id(String user_h_id) {
		this.user_h_id = user_h_id;
	}
	public String getUser_h_name() {
		return user_h_name;
	}
	public void setUser_h_name(String user_h_name) {
		this.user_h_name = user_h_name;
	}
	public String getUser_h_photo() {
		return user_h_photo;
	}
	public void setUser_h_photo(String user_h_photo) {
		this.user_h_photo = user_h_photo;
	}
	public String getComment_h_height() {
		return comment_h_height;
	}
	public void setComment_h_height(String comment_h_height) {
		this.comment_h_height = comment_h_height;
	}
}
