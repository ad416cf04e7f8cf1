/*
 * One month's income split by source, all as strings; total is its own field, and nothing here
 * checks it against question + classroom + outpatient + other.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 月收入
 */
public class Income {
	/**
	 * Year and month are text: sorting them as strings puts "10" before "9", so compare them as
	 * numbers.
	 */
	private String year;//年份
	private String month;//月份
	private String total;//当月总收入
	private String question;//问答收入
	private String classroom;//课程收入
	private String outpatient;//门诊收入
	private String other;//其他收入
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getClassroom() {
		return classroom;
	}
	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}
	public void setOutpatient(String outpatient) {
		this.outpatient = outpatient;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
}
