/*
 * Serializable profile of one clinic doctor with its disease tags. Every field is a string except
 * doctor_Tags, a list of Clinic_Doctor_Tag, which is Serializable too, so the whole object, tags
 * included, can be written with Java serialization.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 诊所医生资料
 */
public class Clinic_Doctor implements Serializable {
	private String doctor_name;//医生名字
	private String doctor_photo;//医生头像
	private String doctor_info;//医生简介
	/**
	 * A count held as text; parse it with a guard before doing arithmetic.
	 */
	private String doctor_attention;//粉丝数
	/**
	 * Two fixed background slots rather than a list, so at most two images are held.
	 */
	private String doctor_bgimg1;//背景图1
	private String doctor_bgimg2;//背景图2
	/**
	 * Only a string is held for the card; no image data is kept in this object.
	 */
	private String doctor_visiting_card;//名片二维码
	private String department_id;//科室id
	private String department_name;//科室名称
	private String professional_name;//职称
	private String hospital_name;//医院名称
	private String share_url;//分享链接
	/**
	 * Starts as an empty list, so getDoctor_Tags is never null unless setDoctor_Tags is given
	 * null.
	 */
	private ArrayList<Clinic_Doctor_Tag> doctor_Tags = new ArrayList<Clinic_Doctor_Tag>();//擅长疾病列表
	public String getDoctor_name() {
		return doctor_name;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public String getDoctor_photo() {
		return doctor_photo;
	}
	public void setDoctor_photo(String doctor_photo) {
		this.doctor_photo = doctor_photo;
	}
	public String getDoctor_info() {
		return doctor_info;
	}
	public void setDoctor_info(String doctor_info) {
		this.doctor_info = doctor_info;
	}
	public String getDoctor_attention() {
		return doctor_attention;
	}
	public void setDoctor_attention(String doctor_attention) {
		this.doctor_attention = doctor_attention;
	}
	public String getDoctor_bgimg1() {
		return doctor_bgimg1;
	}
	public void setDoctor_bgimg1(String doctor_bgimg1) {
		this.doctor_bgimg1 = doctor_bgimg1;
	}
	public String getDoctor_bgimg2() {
		return doctor_bgimg2;
	}
	public void setDoctor_bgimg2(String doctor_bgimg2) {
		this.doctor_bgimg2 = doctor_bgimg2;
	}
	public String getDoctor_visiting_card() {
		return doctor_visiting_card;
	}
	public void setDoctor_visiting_card(String doctor_visiting_card) {
		this.doctor_visiting_card = doctor_visiting_card;
	}
	public String getDepartment_id() {
		return department_id;
	}
	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}
	public String getDepartment_name() {
		return department_name;
	}
	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}
	public String getProfessional_name() {
		return professional_name;
	}
	public void setProfessional_name(String professional_name) {
		this.professional_name = professional_name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	/**
	 * Returns the list itself, not a copy, so adding to or clearing it changes this object's tags.
	 */
	public ArrayList<Clinic_Doctor_Tag> getDoctor_Tags() {
		return doctor_Tags;
	}
	/**
	 * Keeps the given list by reference; later changes by the caller show up here.
	 */
	public void setDoctor_Tags(ArrayList<Clinic_Doctor_Tag> doctor_Tags) {
		this.doctor_Tags = doctor_Tags;
	}
}
