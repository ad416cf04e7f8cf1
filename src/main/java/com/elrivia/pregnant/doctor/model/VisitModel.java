/*
 * Bundles one visit slot with its hospital details and a list of VisitUser entries, filled either
 * by the full constructor or by the empty one plus setters. Accessors return or store fields
 * directly, with no copying or validation. Being Serializable, it can be written with Java
 * serialization, but writing succeeds only if every VisitUser in visit_user is serializable too.
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing members changes it, and copies serialized earlier then fail to read back.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitModel implements Serializable{

	public String getVisit_id() {
		return visit_id;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	public String getVisit_date() {
		return visit_date;
	}

	public void setVisit_date(String visit_date) {
		this.visit_date = visit_date;
	}

	public String getVisit_starttime() {
		return visit_starttime;
	}

	public void setVisit_starttime(String visit_starttime) {
		this.visit_starttime = visit_starttime;
	}

	public String getVisit_starttime_type() {
		return visit_starttime_type;
	}

	public void setVisit_starttime_type(String visit_starttime_type) {
		this.visit_starttime_type = visit_starttime_type;
	}

	public String getVisit_usercount() {
		return visit_usercount;
	}

	public void setVisit_usercount(String visit_usercount) {
		this.visit_usercount = visit_usercount;
	}

	public String getVisit_ordercount() {
		return visit_ordercount;
	}

	public void setVisit_ordercount(String visit_ordercount) {
		this.visit_ordercount = visit_ordercount;
	}

	public String getVisit_time_limit() {
		return visit_time_limit;
	}

	public void setVisit_time_limit(String visit_time_limit) {
		this.visit_time_limit = visit_time_limit;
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

	public String getHospital_address() {
		return hospital_address;
	}

	public void setHospital_address(String hospital_address) {
		this.hospital_address = hospital_address;
	}

	public String getHospital_address_consulting() {
		return hospital_address_consulting;
	}

	public void setHospital_address_consulting(String hospital_address_consulting) {
		this.hospital_address_consulting = hospital_address_consulting;
	}

	public String getVisit_memo() {
		return visit_memo;
	}

	public void setVisit_memo(String visit_memo) {
		this.visit_memo = visit_memo;
	}

	public String getVisit_cancel() {
		return visit_cancel;
	}

	public void setVisit_cancel(String visit_cancel) {
		this.visit_cancel = visit_cancel;
	}

	private String visit_id;
	private String visit_date;
	private String visit_starttime;
	private String visit_starttime_type;
	/**
	 * The user and order counts are text; comparing them, for example to check whether a slot is
	 * full, needs parsing first, and parsing null or "" throws NumberFormatException.
	 */
	private String visit_usercount;
	private String visit_ordercount;
	private String visit_time_limit;
	private String visit_memo;
	private String visit_cancel;
	/**
	 * Declared as ArrayList, while getVisit_user returns it typed as List, so a list from the
	 * getter must be wrapped or cast before being passed back to setVisit_user.
	 */
	private ArrayList<VisitUser> visit_user;
	private String hospital_id;
	private String hospital_name;
	private String hospital_address;
	private String hospital_address_consulting;
	
	/**
	 * Returns the field itself, so adding to or removing from the returned list changes this
	 * model.
	 */
	public List<VisitUser> getVisit_user() {
		return visit_user;
	}

	public void setVisit_user(ArrayList<VisitUser> visit_user) {
		this.visit_user = visit_user;
	}

	/**
	 * Fourteen parameters: the seven visit slot fields, then memo and cancel, then the user list,
	 * then four hospital fields. All but the list are String, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields.
	 */
	public VisitModel(String visit_id, String visit_date,
			String visit_starttime, String visit_starttime_type,
			String visit_usercount, String visit_ordercount,
			String visit_time_limit, String visit_memo,String visit_cancel,ArrayList<VisitUser> visit_user,String hospital_id,String hospital_name,String hospital_address,
			String hospital_address_consulting) {
		super();
		this.visit_id = visit_id;
		this.visit_date = visit_date;
		this.visit_starttime = visit_starttime;
		this.visit_starttime_type = visit_starttime_type;
		this.visit_usercount = visit_usercount;
		this.visit_ordercount = visit_ordercount;
		this.visit_time_limit = visit_time_limit;
		this.visit_memo= visit_memo;
		this.visit_cancel=visit_cancel;
		// Keeps the caller's list object, so later changes the caller makes to that list show
		// through this model.
		this.visit_user = visit_user;
		this.hospital_id = hospital_id;
		this.hospital_name = hospital_name;
		this.hospital_address = hospital_address;
		this.hospital_address_consulting = hospital_address_consulting;
	}
	
	/**
	 * Leaves every field null, including visit_user, so getVisit_user returns null until
	 * setVisit_user runs.
	 */
	public VisitModel() {
		super();
	}
}
