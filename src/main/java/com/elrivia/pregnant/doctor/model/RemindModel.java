/*
 * Holds one reminder record: its id, picture, text, recorded audio and audio length, and its date.
 * It also carries the posting user's id, photo and name, and the hospital's id, province, city and
 * name. All are Strings with getters and setters only. No constructor is declared, so an instance
 * starts with every field null and is filled by setters.
 */
package com.elrivia.pregnant.doctor.model;

public class RemindModel {
    private String remind_id; //记录ID
    private String remind_pic; //记录提醒图片
    private String remind_txt; //记录提醒文本
    private String user_id; //用户id
    private String user_photo; //用户头像
    /**
     * The hospital id and the province, city and name strings are separate fields, so changing
     * hospital_id does not refresh the other three.
     */
    private String hospital_id; //医院id
    private String hospital_province; //所在省份
    private String hospital_city; //所在城市
    private String hospital_name; //医院名称
    /**
     * Kept as a String with no format enforced, so ordering reminders by this value depends on the
     * format writers use.
     */
    private String remind_date; //记录提醒日期
    private String nike_name; //用户名称
    /**
     * The recording and remind_aac_length are set independently; nothing here checks that a length
     * is present when a recording is.
     */
    private String remind_aac; //记录提醒录音
    private String remind_aac_length; //记录提醒录音时长

    /**
     * Accessors start with remind_txt rather than following field order, but each of the thirteen
     * fields still has one getter and one setter.
     */
    public String getRemind_txt() {
        return remind_txt;
    }

    public void setRemind_txt(String remind_txt) {
        this.remind_txt = remind_txt;
    }

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    public String getRemind_pic() {
        return remind_pic;
    }

    public void setRemind_pic(String remind_pic) {
        this.remind_pic = remind_pic;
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

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_province() {
        return hospital_province;
    }

    public void setHospital_province(String hospital_province) {
        this.hospital_province = hospital_province;
    }

    public String getHospital_city() {
        return hospital_city;
    }

    public void setHospital_city(String hospital_city) {
        this.hospital_city = hospital_city;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getRemind_date() {
        return remind_date;
    }

    public void setRemind_date(String remind_date) {
        this.remind_date = remind_date;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public String getRemind_aac() {
        return remind_aac;
    }

    public void setRemind_aac(String remind_aac) {
        this.remind_aac = remind_aac;
    }

    public String getRemind_aac_length() {
        return remind_aac_length;
    }

    public void setRemind_aac_length(String remind_aac_length) {
        this.remind_aac_length = remind_aac_length;
    }

}
