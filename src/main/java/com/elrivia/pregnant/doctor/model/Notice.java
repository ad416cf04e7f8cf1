package com.elrivia.pregnant.doctor.model;

/**
 * The notice from user_info ("notice").
 */
public class Notice {

    private String notice_title;
    private String notice_wap;

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice_wap() {
        return notice_wap;
    }

    public void setNotice_wap(String notice_wap) {
        this.notice_wap = notice_wap;
    }
}
