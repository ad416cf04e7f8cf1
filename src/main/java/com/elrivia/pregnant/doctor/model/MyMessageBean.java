/*
 * Holds one entry of the user's message list: its id, text, type, jump target, time and read flag.
 * All are Strings with a getter or setter per field, and anything not set is null.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 我的消息
 */
public class MyMessageBean {
	private String message_id;//消息id
	private String message_txt;//消息内容
	private String message_type;//消息类型
	private String message_where;//消息跳转目标
	private String message_time;//消息时间
	/**
	 * Only "0" is documented, as unread; compare the String with equals rather than parsing it,
	 * since no other value is defined here.
	 */
	private String message_red;//是否已读 0未读
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getMessage_txt() {
		return message_txt;
	}
	public void setMessage_txt(String message_txt) {
		this.message_txt = message_txt;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public void setMessage_where(String message_where) {
		this.message_where = message_where;
	}
	public String getMessage_time() {
		return message_time;
	}
	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}
	public String getMessage_red() {
		return message_red;
	}
	public void setMessage_red(String message_red) {
		this.message_red = message_red;
	}
}
