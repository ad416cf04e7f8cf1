/*
 * Represents one question thread between a user and a doctor. It covers the asker's profile values
 * and the question content as text, audio with its length, and picture. It also holds the doctor's
 * reply, rating and comment tag, a read flag for each side, last-reply markers, the state and the
 * pregnancy period the question came from. Every value is a String with no validation. The
 * embedded Doctor starts non-null, so nested reads work before any setter runs. No constructor is
 * declared, so the implicit no-arg one is used.
 */
package com.elrivia.pregnant.doctor.model;

public class Question {

    private String question_id; //问题id
    private String user_id; //用户id
    private String user_photo; //用户头像
    private String nike_name; //用户昵称
    private String user_type; //用户类型
    private String user_role_type; //用户角色
    private String question_txt; //问题文本
    /**
     * The audio value and question_aac_lenght are separate Strings; nothing here keeps them
     * consistent, so callers setting one need to set the other.
     */
    private String question_aac; //问题声音
    private String question_aac_lenght; //问题声音时长
    private String question_pic; //问题图片
    private String hospital_name; //医院名字
    private String question_date; //提问日期
    private String question_comment; //回复文本
    /**
     * The rating is stored as a String, so no range is enforced and any arithmetic needs parsing
     * first.
     */
    private String question_star; //评分
    /**
     * Kept independently of the nested doctor object; setting this id does not update that object,
     * nor the reverse.
     */
    private String doctor_user_id; //医生id
    private String question_change; //来自用户的评论
    private String question_one; //首条提问时间
    private String doctor_comment_tag; //医生评论
    /**
     * question_read and question_user_read are two independent Strings, one per side, with no
     * fixed value set defined here.
     */
    private String question_read; //医生是否已读
    private String question_last_time; //最后回复时间
    private String question_user_read; //用户是否已读
    /**
     * Together with question_last_time, this describes the latest reply. Both are set separately,
     * so updating one without the other leaves them describing different replies.
     */
    private String question_last_user; //最后回复人

    private String question_state;//提问状态
    private String question_from;//提问怀孕周期
    /**
     * Initialised to a fresh Doctor, so getDoctor never returns null unless setDoctor(null) is
     * called.
     */
    private Doctor doctor=new Doctor();

    /**
     * Accessors appear in a different order from the fields, but every field has exactly one
     * getter and one setter that return or store it unchanged.
     */
    public String getQuestion_from() {
        return question_from;
    }

    public void setQuestion_from(String question_from) {
        this.question_from = question_from;
    }

    public String getQuestion_state() {
        return question_state;
    }

    public void setQuestion_state(String question_state) {
        this.question_state = question_state;
    }

    public String getDoctor_comment_tag() {
        return doctor_comment_tag;
    }

    public void setDoctor_comment_tag(String doctor_comment_tag) {
        this.doctor_comment_tag = doctor_comment_tag;
    }

    public String getQuestion_read() {
        return question_read;
    }

    public void setQuestion_read(String question_read) {
        this.question_read = question_read;
    }

    public String getQuestion_last_time() {
        return question_last_time;
    }

    public void setQuestion_last_time(String question_last_time) {
        this.question_last_time = question_last_time;
    }

    public String getQuestion_user_read() {
        return question_user_read;
    }

    public void setQuestion_user_read(String question_user_read) {
        this.question_user_read = question_user_read;
    }

    public String getQuestion_last_user() {
        return question_last_user;
    }

    public void setQuestion_last_user(String question_last_user) {
        this.question_last_user = question_last_user;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * Keeps the given reference, so the caller and this question share the same Doctor object.
     */
    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public String getQuestion_one() {
        return question_one;
    }

    public void setQuestion_one(String question_one) {
        this.question_one = question_one;
    }

    public String getDoctor_user_id() {
        return doctor_user_id;
    }

    public void setDoctor_user_id(String doctor_user_id) {
        this.doctor_user_id = doctor_user_id;
    }

    public String getQuestion_change() {
        return question_change;
    }

    public void setQuestion_change(String question_change) {
        this.question_change = question_change;
    }

    public String getUser_role_type() {
        return user_role_type;
    }

    public void setUser_role_type(String user_role_type) {
        this.user_role_type = user_role_type;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getQuestion_comment() {
        return question_comment;
    }

    public void setQuestion_comment(String question_comment) {
        this.question_comment = question_comment;
    }

    public String getQuestion_star() {
        return question_star;
    }

    public void setQuestion_star(String question_star) {
        this.question_star = question_star;
    }

    public String getQuestion_date() {
        return question_date;
    }

    public void setQuestion_date(String question_date) {
        this.question_date = question_date;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_txt() {
        return question_txt;
    }

    public void setQuestion_txt(String question_txt) {
        this.question_txt = question_txt;
    }

    public String getQuestion_aac() {
        return question_aac;
    }

    public void setQuestion_aac(String question_aac) {
        this.question_aac = question_aac;
    }

    public String getQuestion_aac_lenght() {
        return question_aac_lenght;
    }

    public void setQuestion_aac_lenght(String question_aac_lenght) {
        this.question_aac_lenght = question_aac_lenght;
    }

    public String getQuestion_pic() {
        return question_pic;
    }

    public void setQuestion_pic(String question_pic) {
        this.question_pic = question_pic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
