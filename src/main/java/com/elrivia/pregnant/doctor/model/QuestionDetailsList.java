/*
 * Wraps the list of question messages for one question's details; the list starts empty rather
 * than null.
 */
package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

/**
 * 问题详情列表
 */
public class QuestionDetailsList {
	private ArrayList<Question> questions = new ArrayList<Question>();//问题消息列表
	public ArrayList<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}
}
