/*
 * Pairs a banner's id, title and photo value with the News article it stands for, as a
 * Serializable holder with getters and setters only.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

public class NewsBanner implements Serializable {


	private String news_banner_id;//文章id
	private String news_banner_name;//文章标题
	private String news_banner_photo;//文章图片
	/**
	 * Serializing a banner also serializes the News referenced here when it is not null, so that
	 * object has to be serializable for the write to succeed.
	 */
	private News news;//文章

	public String getNews_banner_id() {
		return news_banner_id;
	}

	public void setNews_banner_id(String news_banner_id) {
		this.news_banner_id = news_banner_id;
	}

	public String getNews_banner_name() {
		return news_banner_name;
	}

	public void setNews_banner_name(String news_banner_name) {
		this.news_banner_name = news_banner_name;
	}

	public String getNews_banner_photo() {
		return news_banner_photo;
	}

	public void setNews_banner_photo(String news_banner_photo) {
		this.news_banner_photo = news_banner_photo;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}
}
