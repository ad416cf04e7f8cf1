package com.elrivia.pregnant.doctor.model;

/**
 * A meeting banner (meeting_list "meeting_banner"), bound by fastjson. Type "0" means
 * meeting_banner_where is a url, otherwise a meeting id.
 */
public class MeetingBannerBean {

    private String meeting_banner_photo;
    private String meeting_banner_type;
    private String meeting_banner_where;
    private String meeting_banner_title;

    public String getMeeting_banner_photo() {
        return meeting_banner_photo;
    }

    public void setMeeting_banner_photo(String meeting_banner_photo) {
        this.meeting_banner_photo = meeting_banner_photo;
    }

    public String getMeeting_banner_type() {
        return meeting_banner_type;
    }

    public void setMeeting_banner_type(String meeting_banner_type) {
        this.meeting_banner_type = meeting_banner_type;
    }

    public String getMeeting_banner_where() {
        return meeting_banner_where;
    }

    public void setMeeting_banner_where(String meeting_banner_where) {
        this.meeting_banner_where = meeting_banner_where;
    }

    public String getMeeting_banner_title() {
        return meeting_banner_title;
    }

    public void setMeeting_banner_title(String meeting_banner_title) {
        this.meeting_banner_title = meeting_banner_title;
    }
}
