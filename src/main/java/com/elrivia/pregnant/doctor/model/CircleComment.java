/*
 * Adds a photo and its small version to everything inherited from MeetingComment; both are
 * strings, null until set, and nothing here ties one to the other.
 */
package com.elrivia.pregnant.doctor.model;

/**
 * 课程评论
 */
public class CircleComment extends MeetingComment {
	private String topic_comment_photo;//评论图片
	private String topic_comment_photo_small;//评论图片缩略图
	public String getTopic_comment_photo() {
		return topic_comment_photo;
	}
	public void setTopic_comment_photo(String topic_comment_photo) {
		this.topic_comment_photo = topic_comment_photo;
	}
	public String getTopic_comment_photo_small() {
		return topic_comment_photo_small;
	}
	public void setTopic_comment_photo_small(String topic_comment_photo_small) {
		this.topic_comment_photo_small = topic_comment_photo_small;
	}
}
