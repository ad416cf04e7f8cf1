/*
 * Holds a clinic doctor's bank card as Strings: id, bank, branch, holder and card number.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 诊所医生银行卡
 */
public class VisitBank {
	private String bank_id;//银行卡id
	private String bank_name;//银行名称
	private String branch;//开户支行
	private String user_name;//持卡人姓名
	/**
	 * Kept as a String so long card numbers and any leading zeros survive; many 19-digit numbers
	 * exceed Long.MAX_VALUE.
	 */
	private String card_number;//银行卡号
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
}
