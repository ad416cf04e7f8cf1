/*
 * Serializable id-and-name pair for one disease; it has to stay Serializable because
 * Clinic_Doctor, which is Serializable, keeps a list of these.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 医生擅长的疾病
 */
public class Clinic_Doctor_Tag implements Serializable {
	private String disease_id;//疾病id
	private String disease_name;//疾病名称
	public String getDisease_id() {
		return disease_id;
	}
	public void setDisease_id(String disease_id) {
		this.disease_id = disease_id;
	}
	public String getDisease_name() {
		return disease_name;
	}
	public void setDisease_name(String disease_name) {
		this.disease_name = disease_name;
	}
}
