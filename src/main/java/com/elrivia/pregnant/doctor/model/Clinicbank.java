/*
 * Wallet summary: the balance and counts as strings, plus the trading records in a list.
 */
package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

/**
 * 诊所钱包
 */
public class Clinicbank {
	private String count;//交易记录总数
	/**
	 * Balance as text; parse it before comparing or adding amounts.
	 */
	private String balance;//余额
	private String card_number;//绑定银行卡数
	/**
	 * Starts empty, so getTradings is null only after setTradings(null); the getter returns this
	 * list itself.
	 */
	private ArrayList<Trading> tradings = new ArrayList<Trading>();//交易记录列表
	public void setCount(String count) {
		this.count = count;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public ArrayList<Trading> getTradings() {
		return tradings;
	}
	public void setTradings(ArrayList<Trading> tradings) {
		this.tradings = tradings;
	}
}
