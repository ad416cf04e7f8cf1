package com.elrivia.pregnant.doctor.model;

import java.util.ArrayList;

/**
 * The messages of one question thread (question_info.php).
 */
public class QuestionDetailsList {

    private ArrayList<Question> questions = new ArrayList<Question>();

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }
}
