/*
 * Holds an outpatient order's visit serial number, order number and fee as Strings.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 门诊订单
 */
public class Order {
	private String serial_number;//就诊序号
	private String order_number;//订单编号
	/**
	 * The fee is text, so parse it before any arithmetic.
	 */
	private String order_price;//门诊费用
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
}
