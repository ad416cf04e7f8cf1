package com.elrivia.pregnant.doctor.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A day the clinic doctor may schedule (visit_date), bound by fastjson. AM/PM are "Y" or "N".
 */
public class VisitListBean {

    private String date; //yyyy-MM-dd
    private String AM;
    private String PM;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @JSONField(name = "AM")
    public String getAM() {
        return AM;
    }

    @JSONField(name = "AM")
    public void setAM(String AM) {
        this.AM = AM;
    }

    @JSONField(name = "PM")
    public String getPM() {
        return PM;
    }

    @JSONField(name = "PM")
    public void setPM(String PM) {
        this.PM = PM;
    }
}
