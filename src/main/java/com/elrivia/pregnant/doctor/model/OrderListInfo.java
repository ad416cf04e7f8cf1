/*
 * Holds one row of the clinic order list: the order id, the time, the day and the year-month as
 * separate Strings, the patient's name and a remark.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 诊所订单列表项
 */
public class OrderListInfo {
	private String order_id;//订单id
	private String time;//时间
	/**
	 * The date is split: date keeps only the day and month keeps year and month, so both must be
	 * set to show a full date.
	 */
	private String date;//日
	private String month;//年月
	private String name;//患者姓名
	private String detail;//备注
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
