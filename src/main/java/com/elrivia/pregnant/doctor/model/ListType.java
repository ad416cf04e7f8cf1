/*
 * Row of a grouped list: a kind marker and a name, both strings.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 职称、科室列表项
 */
public class ListType {
	/**
	 * A String, so test it with "0".equals(type), not ==.
	 */
	private String type;//类型 0分组标题 1条目
	private String name;//名称
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
