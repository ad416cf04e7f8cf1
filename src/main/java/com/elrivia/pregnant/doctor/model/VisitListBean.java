/*
 * Holds one visiting date with Y/N flags for the morning and the afternoon.
 */
package com.elrivia.pregnant.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 出诊日期
 */
public class VisitListBean {
	private String date;//日期
	private String AM;//上午是否出诊 Y/N
	private String PM;//下午是否出诊 Y/N
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The JSONField names pin the fastjson key to exactly "AM" and "PM", whatever property name
	 * would otherwise be derived from getAM and setAM.
	 */
	@JSONField(name = "AM")
	public String getAM() {
		return AM;
	}
	@JSONField(name = "AM")
	public void setAM(String AM) {
		this.AM = AM;
	}
	@JSONField(name = "PM")
	public String getPM() {
		return PM;
	}
	@JSONField(name = "PM")
	public void setPM(String PM) {
		this.PM = PM;
	}
}
