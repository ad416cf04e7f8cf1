/*
 * Groups the user, bank card, doctor, share gift and announcement data into one object. Unlike
 * User's fields, these references start null, so each getter can return null until its setter
 * runs.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 用户资料
 */
public class UserInfo {
	private User user;//用户信息
	private Bank bank;//银行卡信息
	private Doctor doctor;//医生信息
	private Gift gift;//分享礼品
	private Notice notice;//公告
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Bank getBank() {
		return bank;
	}
	public void setBank(Bank bank) {
		this.bank = bank;
	}
	public Doctor getDoctor() {
		return doctor;
	}
	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}
	public void setGift(Gift gift) {
		this.gift = gift;
	}
	public Notice getNotice() {
		return notice;
	}
	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}
