/*
 * Holds one page of questions plus the counters sent with it: the total, the number of changes,
 * the minimum length of a first answer and a quick-question value.
 */
package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

/**
 * 问题列表
 */
public class QuestionList {
	private String count;//问题总数
	private String change_count;//更换次数
	/**
	 * A String; parse it to int before comparing it with an answer's length.
	 */
	private String question_answer_len;//首次回复最少字数
	private String quick_question;//快速提问
	/**
	 * Starts as an empty list, so getQuestions stays non-null unless setQuestions is passed null.
	 */
	private ArrayList<Question> questions = new ArrayList<Question>();//问题列表
	public void setCount(String count) {
		this.count = count;
	}
	public void setChange_count(String change_count) {
		this.change_count = change_count;
	}
	public String getQuestion_answer_len() {
		return question_answer_len;
	}
	public void setQuestion_answer_len(String question_answer_len) {
		this.question_answer_len = question_answer_len;
	}
	public void setQuick_question(String quick_question) {
		this.quick_question = quick_question;
	}
	public ArrayList<Question> getQuestions() {
		return questions;
	}
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}
}
