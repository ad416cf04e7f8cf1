/*
 * Mutable pair of strings with plain getters and setters and no checks, so the id and the text
 * stay null until set and any value is accepted.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 放弃问题的原因
 */
public class Abandon {
	private String question_abandon_id;//放弃原因id
	private String question_abandon_txt;//放弃原因
	public String getQuestion_abandon_id() {
		return question_abandon_id;
	}
	public void setQuestion_abandon_id(String question_abandon_id) {
		this.question_abandon_id = question_abandon_id;
	}
	public String getQuestion_abandon_txt() {
		return question_abandon_txt;
	}
	public void setQuestion_abandon_txt(String question_abandon_txt) {
		this.question_abandon_txt = question_abandon_txt;
	}
}
