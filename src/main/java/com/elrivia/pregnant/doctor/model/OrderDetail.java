/*
 * Holds the detail of one clinic order: the patient's name, phone and date of birth, the booked
 * time, a remark, the order state and the ids of the orders before and after it. All values are
 * Strings and start null.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 诊所订单详情
 */
public class OrderDetail {
	private String name;//患者姓名
	private String phone;//患者电话
	/**
	 * Despite the name, this holds a date of birth as text, not a count of years.
	 */
	private String years;//出生日期
	private String order_time;//预约时间
	private String detail;//备注
	/**
	 * next_id and last_id link this order to its neighbours by id, so orders can be walked one at
	 * a time.
	 */
	private String next_id;//下一个订单id
	private String last_id;//上一个订单id
	private String state;//订单状态
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		this.years = years;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getNext_id() {
		return next_id;
	}
	public void setNext_id(String next_id) {
		this.next_id = next_id;
	}
	public String getLast_id() {
		return last_id;
	}
	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
