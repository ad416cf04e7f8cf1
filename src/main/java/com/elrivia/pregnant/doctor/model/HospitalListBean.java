/*
 * Holder of one place where the doctor sees patients; id is the id of the visit time slot, not of
 * the hospital, so it can't stand in where a hospital_id is expected.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 出诊医院
 */
public class HospitalListBean {
	private String id;//出诊时段id
	private String hospital_name;//医院名称
	private String hospital_address;//医院地址
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getHospital_address() {
		return hospital_address;
	}
	public void setHospital_address(String hospital_address) {
		this.hospital_address = hospital_address;
	}
}
