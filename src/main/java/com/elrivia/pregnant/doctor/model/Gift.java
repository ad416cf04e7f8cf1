package com.elrivia.pregnant.doctor.model;

/**
 * The share gift from user_info ("gift").
 */
public class Gift {

    private String title;
    private String content;
    private String share_wap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_wap() {
        return share_wap;
    }

    public void setShare_wap(String share_wap) {
        this.share_wap = share_wap;
    }
}
