/*
 * Id-and-name pair of strings for one hospital; both are null until set and no value is checked.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 医院
 */
public class Hospital {
	private String hospital_id;//医院id
	private String hospital_name;//医院名称
	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
}
