/*
 * Holds one news item: id, title, source, content, picture, publish time and link, all Strings, so
 * a whole item can be passed through Java serialization.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 资讯
 */
public class News implements Serializable {
	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
	 * removing a field makes previously serialized News objects fail to read back.
	 */
	private String news_id;//资讯id
	private String news_title;//资讯标题
	private String news_form;//资讯来源
	private String news_content;//资讯内容
	private String news_photo;//资讯图片
	private String news_time;//发布时间
	private String news_wap;//资讯链接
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
