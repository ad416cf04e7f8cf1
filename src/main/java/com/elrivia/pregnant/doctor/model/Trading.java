/*
 * Holds one transaction's id, type, price and time as strings behind plain accessors.
 */
package com.elrivia.pregnant.doctor.model;

public class Trading {
	private String trading_id;//交易id
	private String trading_type;//交易方式
	/**
	 * The price is text, not a number: summing or comparing amounts needs parsing first, and
	 * string order puts "10" before "9".
	 */
	private String trading_price;//交易金额
	private String trading_time;//交易时间
	public String getTrading_id() {
		return trading_id;
	}
	public void setTrading_id(String trading_id) {
		this.trading_id = trading_id;
	}
	public String getTrading_type() {
		return trading_type;
	}
	public void setTrading_type(String trading_type) {
		this.trading_type = trading_type;
	}
	public String getTrading_price() {
		return trading_price;
	}
	public void setTrading_price(String trading_price) {
		this.trading_price = trading_price;
	}
	public String getTrading_time() {
		return trading_time;
	}
	public void setTrading_time(String trading_time) {
		this.trading_time = trading_time;
	}
	
}
