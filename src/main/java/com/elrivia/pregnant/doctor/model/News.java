package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * A news item, also used for a news class (id and name in news_id and news_title).
 */
public class News implements Serializable {

    private String news_id;
    private String news_title;
    private String news_form;
    private String news_content;
    private String news_photo;
    private String news_time;
    private String news_wap;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_form() {
        return news_form;
    }

    public void setNews_form(String news_form) {
        this.news_form = news_form;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getNews_photo() {
        return news_photo;
    }

    public void setNews_photo(String news_photo) {
        this.news_photo = news_photo;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_wap() {
        return news_wap;
    }

    public void setNews_wap(String news_wap) {
        this.news_wap = news_wap;
    }
}
