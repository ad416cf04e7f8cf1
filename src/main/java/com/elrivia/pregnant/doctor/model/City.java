/*
 * Id-and-name pair of strings; the same type serves for a province or a city, and nothing in it
 * marks which.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 省份或城市
 */
public class City {
	private String cityid;//城市id
	private String cityname;//城市名称
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
