/*
 * Groups a list of OrderListInfo entries under one order_ll_date value, together with finished and
 * waiting counts kept as Strings.
 */
package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

public class OrderList {
	private String order_ll_date;
	/**
	 * Starts as an empty list, so getInfo returns a usable list until setInfo replaces it,
	 * possibly with null.
	 */
	private ArrayList<OrderListInfo> info=new ArrayList<OrderListInfo>();//订单信息列表
	private String order_finish;//订单完成次数
	private String order_wait;//订单等待次数

	public String getOrder_ll_date() {
		return order_ll_date;
	}

	public void setOrder_ll_date(String order_ll_date) {
		this.order_ll_date = order_ll_date;
	}

	public String getOrder_finish() {
		return order_finish;
	}

	public void setOrder_finish(String order_finish) {
		this.order_finish = order_finish;
	}

	public String getOrder_wait() {
		return order_wait;
	}

	public void setOrder_wait(String order_wait) {
		this.order_wait = order_wait;
	}

	public ArrayList<OrderListInfo> getInfo() {
		return info;
	}

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setInfo(ArrayList<OrderListInfo> info) {
		this.info = info;
	}
}
