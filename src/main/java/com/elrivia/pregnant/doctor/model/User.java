/*
 * Holds the logged-in account: its login key, which side it logs into, profile, hospital and city,
 * QR code, authority, outpatient settings, wallet and student flag. Every field starts as an empty
 * String instead of null. Getters therefore return "" for anything not filled, unless a setter was
 * given null. It is Serializable, so the whole object can be written out by Java serialization. No
 * serialVersionUID is declared, so adding or removing a field changes the derived id and old
 * serialized copies stop reading back.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class User implements Serializable {
	private String user_key = "";//登录密钥
	/**
	 * Per the comment, "0" selects the doctor side and "1" the clinic side; compare the String
	 * with equals, and note that the default "" matches neither.
	 */
	private String user_goto = "";//0医生端 1诊所端
	private String userid = "";//用户id
	private String user_photo = "";//用户头像
	private String nike_name = "";//用户昵称
	private String hospital_city = "";//所在城市
	private String hospital_id = "";//医院id
	private String hospital_name = "";//医院名称
	private String hospital_province = "";//所在省份
	private String user_qrcode = "";//二维码
	private String user_code = "";//用户编号
	private String user_authority = "";//用户权限
	/**
	 * A flag kept as text whose values are not defined in this class; the default "" means not
	 * filled in.
	 */
	private String user_outpatient = "";//是否开通门诊
	/**
	 * Price and wallet balance are Strings; parse them before arithmetic, and expect "" when
	 * unset, which a plain number parse rejects.
	 */
	private String user_outpatient_price = "";//门诊价格
	private String user_wallet = "";//钱包余额
	private String user_student = "";//是否学员
	private String user_city_id = "";//城市id
	private String user_city_name = "";//城市名称
	private String user_memo = "";//个人简介
	public String getUser_key() {
		return user_key;
	}
	public void setUser_key(String user_key) {
		this.user_key = user_key;
	}
	public String getUser_goto() {
		return user_goto;
	}
	public void setUser_goto(String user_goto) {
		this.user_goto = user_goto;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUser_photo() {
		return user_photo;
	}
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	public String getNike_name() {
		return nike_name;
	}
	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}
	public String getHospital_city() {
		return hospital_city;
	}
	public void setHospital_city(String hospital_city) {
		this.hospital_city = hospital_city;
	}
	public String getHospital_id() {
		return hospital_id;
	}
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getHospital_province() {
		return hospital_province;
	}
	public void setHospital_province(String hospital_province) {
		this.hospital_province = hospital_province;
	}
	public String getUser_qrcode() {
		return user_qrcode;
	}
	public void setUser_qrcode(String user_qrcode) {
		this.user_qrcode = user_qrcode;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
	public String getUser_authority() {
		return user_authority;
	}
	public void setUser_authority(String user_authority) {
		this.user_authority = user_authority;
	}
	public String getUser_outpatient() {
		return user_outpatient;
	}
	public void setUser_outpatient(String user_outpatient) {
		this.user_outpatient = user_outpatient;
	}
	public String getUser_outpatient_price() {
		return user_outpatient_price;
	}
	public void setUser_outpatient_price(String user_outpatient_price) {
		this.user_outpatient_price = user_outpatient_price;
	}
	public String getUser_wallet() {
		return user_wallet;
	}
	public void setUser_wallet(String user_wallet) {
		this.user_wallet = user_wallet;
	}
	public String getUser_student() {
		return user_student;
	}
	public void setUser_student(String user_student) {
		this.user_student = user_student;
	}
	public String getUser_city_id() {
		return user_city_id;
	}
	public void setUser_city_id(String user_city_id) {
		this.user_city_id = user_city_id;
	}
	public String getUser_city_name() {
		return user_city_name;
	}
	public void setUser_city_name(String user_city_name) {
		this.user_city_name = user_city_name;
	}
	public String getUser_memo() {
		return user_memo;
	}
	public void setUser_memo(String user_memo) {
		this.user_memo = user_memo;
	}
}
