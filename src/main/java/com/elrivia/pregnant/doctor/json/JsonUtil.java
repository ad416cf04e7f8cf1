/*
 * Turns the server's JSON reply strings into the app's model objects, with one static method per
 * kind of reply. Every method first reads the reply's query object. Most hand its run_number and
 * run_mess to Util's static setters, so the status of the latest parse goes to Util rather than
 * into the return value. Paged replies also pass their count through Util.setCount. Most methods
 * map fields one by one with org.json, while a few bind whole objects or arrays with fastjson. A
 * JSONException is printed and the method returns whatever it had built by then, which may be an
 * empty or partly filled object.
 */
package com.elrivia.pregnant.doctor.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elrivia.pregnant.doctor.model.Abandon;
import com.elrivia.pregnant.doctor.model.Bank;
import com.elrivia.pregnant.doctor.model.CircleComment;
import com.elrivia.pregnant.doctor.model.City;
import com.elrivia.pregnant.doctor.model.Classroom;
import com.elrivia.pregnant.doctor.model.Classroom_sign;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor_Tag;
import com.elrivia.pregnant.doctor.model.Clinicbank;
import com.elrivia.pregnant.doctor.model.Courseware;
import com.elrivia.pregnant.doctor.model.Doctor;
import com.elrivia.pregnant.doctor.model.Gift;
import com.elrivia.pregnant.doctor.model.Hospital;
import com.elrivia.pregnant.doctor.model.HospitalListBean;
import com.elrivia.pregnant.doctor.model.Income;
import com.elrivia.pregnant.doctor.model.ListType;
import com.elrivia.pregnant.doctor.model.MeetingComment;
import com.elrivia.pregnant.doctor.model.MeetingDetail;
import com.elrivia.pregnant.doctor.model.MeetingFile;
import com.elrivia.pregnant.doctor.model.MeetingMySignUp;
import com.elrivia.pregnant.doctor.model.MeetingUser;
import com.elrivia.pregnant.doctor.model.MyMessageBean;
import com.elrivia.pregnant.doctor.model.News;
import com.elrivia.pregnant.doctor.model.NewsBanner;
import com.elrivia.pregnant.doctor.model.Notice;
import com.elrivia.pregnant.doctor.model.Order;
import com.elrivia.pregnant.doctor.model.OrderDetail;
import com.elrivia.pregnant.doctor.model.OrderList;
import com.elrivia.pregnant.doctor.model.OrderListInfo;
import com.elrivia.pregnant.doctor.model.Outpatient;
import com.elrivia.pregnant.doctor.model.Question;
import com.elrivia.pregnant.doctor.model.QuestionDetailsList;
import com.elrivia.pregnant.doctor.model.QuestionList;
import com.elrivia.pregnant.doctor.model.RemindModel;
import com.elrivia.pregnant.doctor.model.SchoolComment;
import com.elrivia.pregnant.doctor.model.Study;
import com.elrivia.pregnant.doctor.model.Trading;
import com.elrivia.pregnant.doctor.model.User;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.model.VisitBank;
import com.elrivia.pregnant.doctor.model.VisitListBean;
import com.elrivia.pregnant.doctor.model.VisitModel;
import com.elrivia.pregnant.doctor.model.VisitUser;
import com.elrivia.pregnant.doctor.utils.StringUtil;
import com.elrivia.pregnant.doctor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:JsonUtil
 * @Description:json解析工具类
 */
public class JsonUtil {

    /**
     * @param jsonstr
     * @return String
     * @Title: getrun_Number
     * @Description: 获取状态码
     */
    public static String getrun_Number(String jsonstr) {
        // Starts as null, so a failure before the assignment below returns null. A reply that
        // parses but has no run_number key yields an empty string instead, so the two outcomes
        // stay distinguishable.
        String run_number = null;
        try {
            // Text that is not a JSON object, or a reply without a query object, throws
            // JSONException here or on the next read; the catch prints it and the null initial
            // value is returned.
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject
                    .getJSONObject("query");
            run_number = numberjsonObject.optString("run_number", "");
            // Unlike every other parser in this class, only the message goes to Util here. The
            // status code is handed back as the return value instead of through
            // Util.setRun_number.
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return run_number;
    }

    /**
     * @param jsonstr
     * @return User
     * @Title: getUser
     * @Description: 登录成功返回用户id,用户秘钥
     */
    public static User getUser(String jsonstr) {
        // The User is created before parsing, so a failed parse still returns a non-null object
        // whose fields keep whatever the User constructor gives them.
        User user = new User();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            // Status code and message go to Util before any payload is read, so they are recorded
            // even when the user object below is missing or malformed.
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // On Android's org.json, optString yields an empty string for an absent key rather
            // than null, so this branch is always taken. A reply without a user object makes
            // getJSONObject throw, and the User is returned with only its default field values.
            if (jsonObject.optString("user") != null) {
                JSONObject userjsonObject = jsonObject.getJSONObject("user");
                user.setUser_key(userjsonObject.optString("user_key", ""));
                user.setUser_goto(userjsonObject.optString("user_goto", ""));
                // The user id is read from the key id here, whereas getUserInfo reads it from
                // user_id.
                user.setUserid(userjsonObject.optString("id", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * @param jsonstr
     * @return Boolean
     * @Title: getUserPassword
     * @Description: 登录密码
     */
    public static Boolean getUserPassword(String jsonstr) {
        // Returns true only when the top-level password value is exactly the uppercase string Y. A
        // missing key gives an empty string and returns false, and any parse failure reaches the
        // final return false.
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));

            // Always true for the same reason as in getUser, so the inner equals test alone
            // decides the result; the last return false is reached only after a JSONException.
            if (jsonObject.optString("password") != null) {
                if (jsonObject.optString("password").equals("Y")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param jsonstr
     * @return UserInfo
     * @Title: getUserInfo
     * @Description: 获取用户信息
     */
    public static UserInfo getUserInfo(String jsonstr) {
        // All five parts are created up front, so sections the reply leaves out still appear as
        // empty sub-objects. They are attached to userInfo only after the whole block parses, so
        // any JSONException leaves userInfo without any of them.
        UserInfo userInfo = new UserInfo();
        User user = new User();
        Bank bank = new Bank();
        Doctor doctor = new Doctor();
        Gift gift = new Gift();
        Notice notice = new Notice();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // Always taken, because optString does not return null. Without a user object the
            // getJSONObject call throws and none of the five parts get attached.
            if (jsonObject.optString("user") != null) {
                JSONObject userjsonObject = jsonObject.getJSONObject("user");
                user.setUserid(userjsonObject.optString("user_id", ""));
                user.setUser_photo(userjsonObject.optString("user_photo", ""));
                user.setNike_name(userjsonObject.optString("nike_name", ""));
                user.setHospital_city(userjsonObject
                        .optString("hospital_city", ""));
                user.setHospital_id(userjsonObject.optString("hospital_id", ""));
                user.setHospital_name(userjsonObject.optString("hospital_name",
                        ""));
                user.setHospital_province(userjsonObject.optString(
                        "hospital_province", ""));
                user.setUser_qrcode(userjsonObject.optString("user_qrcode", ""));
                user.setUser_code(userjsonObject.optString("user_code", ""));
                user.setUser_authority(userjsonObject.optString(
                        "user_authority", ""));
                user.setUser_outpatient(userjsonObject.optString(
                        "user_outpatient", ""));
                user.setUser_outpatient_price(userjsonObject.optString(
                        "user_outpatient_price", ""));
                user.setUser_wallet(userjsonObject.optString("user_wallet", ""));
                user.setUser_student(userjsonObject.optString("user_student",
                        ""));
                // The server keys city_id and city_name go into the User's user_city fields, and
                // the id comes from user_id, not the id key that getUser reads.
                user.setUser_city_id(userjsonObject.optString("city_id", ""));
                user.setUser_city_name(userjsonObject.optString("city_name", ""));
                user.setUser_memo(userjsonObject.optString("user_memo", ""));
                // A missing "bank" (or "doctor" below) leaves its empty object in place.
                if (userjsonObject.optJSONObject("bank") != null) {
                    JSONObject bankjsonObject = userjsonObject
                            .getJSONObject("bank");
                    bank.setUser_name(bankjsonObject.optString("user_name", ""));
                    bank.setUser_card_bank(bankjsonObject.optString(
                            "user_card_bank", ""));
                    bank.setUser_card_bank_address(bankjsonObject.optString(
                            "user_card_bank_address", ""));
                    bank.setUser_card_num(bankjsonObject.optString(
                            "user_card_num", ""));
                    bank.setUser_document_num(bankjsonObject.optString(
                            "user_document_num", ""));
                }
                if (userjsonObject.optJSONObject("doctor") != null) {
                    JSONObject doctorjsonObject = userjsonObject
                            .getJSONObject("doctor");
                    doctor.setIncome_date(doctorjsonObject.optString(
                            "income_date", ""));
                    doctor.setJob_adept(doctorjsonObject.optString("job_adept",
                            ""));
                    doctor.setJob_office(doctorjsonObject.optString("job_office",
                            ""));
                    doctor.setJob_title(doctorjsonObject.optString("job_title",
                            ""));
                    doctor.setIncome_sum(doctorjsonObject.optString("income_sum",
                            ""));
                    doctor.setProfessional_01(doctorjsonObject.optString(
                            "professional_01", ""));
                    doctor.setProfessional_02(doctorjsonObject.optString(
                            "professional_02", ""));
                    doctor.setDoctor_certificate(doctorjsonObject.optString(
                            "doctor_certificate", ""));
                    doctor.setDoctor_workphoto(doctorjsonObject.optString(
                            "doctor_workphoto", ""));
                }
                // Gift and notice are tested differently from bank and doctor: only the emptiness
                // of their string form is checked. A non-empty value that is not a JSON object
                // still reaches getJSONObject and throws, and userInfo then comes back with no
                // parts attached.
                if (!TextUtils.isEmpty(userjsonObject.optString("gift"))) {
                    JSONObject giftjsonObject = userjsonObject.getJSONObject("gift");
                    gift.setTitle(giftjsonObject.optString("title", ""));
                    gift.setContent(giftjsonObject.optString("content", ""));
                    gift.setShare_wap(giftjsonObject.optString("share_wap", ""));
                }
                if (!TextUtils.isEmpty(userjsonObject.optString("notice"))) {
                    JSONObject noticejsonObject = userjsonObject.getJSONObject("notice");
                    notice.setNotice_title(noticejsonObject.optString("notice_title", ""));
                    notice.setNotice_wap(noticejsonObject.optString("notice_wap", ""));
                }
            }
            // These setters run only when every read above succeeded. A reply without gift or
            // notice leaves that part as the empty instance created at the top.
            userInfo.setNotice(notice);
            userInfo.setGift(gift);
            userInfo.setUser(user);
            userInfo.setBank(bank);
            userInfo.setDoctor(doctor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Abandon>
     * @Title: getListAbandon
     * @Description: 不能回答的问题
     */
    public static ArrayList<Abandon> getListAbandon(String jsonstr) {
        // The list parsers share this shape: create an empty list, store the query status in Util,
        // then append one model per array element. On a JSONException, the items appended before
        // the failure are still returned.
        ArrayList<Abandon> abandons = new ArrayList<Abandon>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // Always taken, since optString never gives null here. A missing abandon key makes
            // getString throw, which leaves the list empty. The inner return and the final return
            // hand back the same list.
            if (jsonObject.optString("abandon") != null) {
                // getString returns the array's JSON text, which new JSONArray parses again into a
                // fresh array; a value that is not an array throws JSONException.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("abandon"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Abandon abandon = new Abandon();
                    // opt returns the raw element, and the cast assumes an object. A string or
                    // number element raises ClassCastException, which the JSONException catch does
                    // not handle, so it reaches the caller.
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    abandon.setQuestion_abandon_id(jsonObj.optString(
                            "question_abandon_id", ""));
                    abandon.setQuestion_abandon_txt(jsonObj.optString(
                            "question_abandon_txt", ""));
                    abandons.add(abandon);
                }
                return abandons;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abandons;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Study>
     * @Title: getListStudy
     * @Description: 课程列表
     */
    public static ArrayList<Study> getListStudy(String jsonstr) {
        // The study_class_* keys are mapped onto Study's study_* fields. getListPdfStudy fills the
        // same model from different keys.
        ArrayList<Study> studies = new ArrayList<Study>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (jsonObject.optString("study_class") != null) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("study_class"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Study study = new Study();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    study.setStudy_id(jsonObj.optString("study_class_id", ""));
                    study.setStudy_name(jsonObj.optString("study_class_name", ""));
                    // study_class_son is stored as a string. If the server sends an array or
                    // object there, optString stores its JSON text instead of nested models.
                    study.setStudy_son(jsonObj.optString("study_class_son", ""));
                    studies.add(study);
                }
                return studies;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return studies;
    }

    /**
     * @param jsonstr
     * @return ArrayList<City>
     * @Title: getListCity
     * @Description: 城市列表
     */
    public static ArrayList<City> getListCity(String jsonstr) {
        ArrayList<City> cities = new ArrayList<City>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // There is no guard here: a reply without a city key throws at getString and the empty
            // list is returned. This parser, like getListhospital, never calls Util.setCount.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("city"));
            for (int i = 0; i < jsonArray.length(); i++) {
                City city = new City();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                city.setCityid(jsonObj.optString("city_id", ""));
                city.setCityname(jsonObj.optString("city_name", ""));
                cities.add(city);
            }
            return cities;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Hospital>
     * @Title: getListhospital
     * @Description: 医院列表
     */
    public static ArrayList<Hospital> getListhospital(String jsonstr) {
        ArrayList<Hospital> hospitals = new ArrayList<Hospital>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // Only id and name are kept for each hospital. A missing hospital array ends in the
            // catch, and the list is returned empty.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("hospital"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Hospital hospital = new Hospital();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                hospital.setHospital_id(jsonObj.optString("hospital_id", ""));
                hospital.setHospital_name(jsonObj
                        .optString("hospital_name", ""));
                hospitals.add(hospital);
            }
            return hospitals;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hospitals;
    }

    /**
     * @param jsonstr
     * @return ArrayList<ListType>
     * @Title: getJob
     * @Description: 所有的职位
     */
    public static ArrayList<ListType> getJob(String jsonstr) {
        // Builds one flat list that mixes group headings and their members, marked by the type
        // string: a heading gets 0 and each member gets 1, in array order. For key = [{name: A,
        // item: [x, y]}, {name: B, item: [z]}], the list is A(0), x(1), y(1), B(0), z(1).
        ArrayList<ListType> listTypes = new ArrayList<ListType>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONArray jsonArray = new JSONArray(jsonObject.getString("key"));
            for (int i = 0; i < jsonArray.length(); i++) {

                ListType listType = new ListType();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                listType.setType("0");
                listType.setName(jsonObj.optString("name", ""));
                listTypes.add(listType);

                // optJSONArray returns null when a group has no item array, and the length call
                // then throws NullPointerException, which is not caught here. The heading was
                // already added before that point.
                JSONArray item = jsonObj.optJSONArray("item");
                for (int j = 0; j < item.length(); j++) {
                    ListType entry = new ListType();
                    // Members are raw array values, so toString turns numbers or nested values
                    // into their text instead of failing.
                    Object object = item.get(j);
                    entry.setType("1");
                    entry.setName(object.toString());
                    listTypes.add(entry);
                }
            }
            return listTypes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listTypes;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Courseware>
     * @Title: getListcCourseware
     * @Description: 课件列表
     */
    public static ArrayList<Courseware> getListcCourseware(String jsonstr) {
        // Same shape as getListAbandon. The optString null test is always true, so a missing
        // courseware key throws inside getString and the list stays empty.
        ArrayList<Courseware> coursewares = new ArrayList<Courseware>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (jsonObject.optString("courseware") != null) {
                JSONArray jsonArray = new JSONArray(
                        jsonObject.getString("courseware"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Courseware courseware = new Courseware();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    courseware.setCourseware_id(jsonObj.optString("courseware_id",
                            ""));
                    courseware.setCourseware_info(jsonObj.optString(
                            "courseware_info", ""));
                    courseware.setCourseware_name(jsonObj.optString(
                            "courseware_name", ""));
                    courseware.setCourseware_pdf(jsonObj.optString(
                            "courseware_pdf", ""));
                    courseware.setCourseware_photo(jsonObj.optString(
                            "courseware_photo", ""));
                    coursewares.add(courseware);
                }
                return coursewares;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coursewares;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Study>
     * @Title: getListPdfStudy
     */
    public static ArrayList<Study> getListPdfStudy(String jsonstr) {
        ArrayList<Study> studies = new ArrayList<Study>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // The items sit one level down, under study.item, and use study_* keys. getListStudy
            // instead reads study_class_* keys from a top-level array, though both fill the Study
            // type.
            JSONObject study = jsonObject.getJSONObject("study");
            JSONArray jsonArray = new JSONArray(study.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Study stu = new Study();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                stu.setStudy_id(jsonObj.optString("study_id", ""));
                stu.setStudy_name(jsonObj.optString("study_name", ""));
                stu.setStudy_photo(jsonObj.optString("study_photo", ""));
                stu.setStudy_pdf(jsonObj.optString("study_pdf", ""));
                studies.add(stu);
            }
            return studies;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return studies;
    }

    /**
     * @param jsonstr
     * @return ArrayList<News>
     * @Title: getNewsTitleList
     * @Description: 获取资讯标题列表
     */
    public static ArrayList<News> getNewsTitleList(String jsonstr) {
        // News categories are returned as News objects: each category's id and name go into
        // news_id and news_title, and the other News fields stay unset.
        ArrayList<News> newslist = new ArrayList<News>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONArray jsonArray = new JSONArray(jsonObject.getString("news_class"));
            for (int i = 0; i < jsonArray.length(); i++) {
                News news = new News();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                news.setNews_id(jsonObj.optString("news_class_id", ""));
                news.setNews_title(jsonObj.optString("news_class_name", ""));
                newslist.add(news);
            }
            return newslist;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newslist;
    }

    /**
     * @param jsonstr
     * @return ArrayList<News>
     * @Title: getNewsList
     * @Description: 获取新闻列表
     */
    public static ArrayList<News> getNewsList(String jsonstr) {
        ArrayList<News> newslist = new ArrayList<News>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // Articles sit under news.item. The wrapper's count goes to Util.setCount before any
            // item is parsed, so it is stored even if an item fails later; a missing count becomes
            // an empty string.
            JSONObject newsjsonObject = jsonObject.getJSONObject("news");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                News news = new News();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                news.setNews_id(jsonObj.optString("news_id", ""));
                news.setNews_title(jsonObj.optString("news_title", ""));
                news.setNews_form(jsonObj.optString("news_form", ""));
                news.setNews_content(jsonObj.optString("news_content", ""));
                news.setNews_photo(jsonObj.optString("news_photo", ""));
                news.setNews_time(jsonObj.optString("news_time", ""));
                news.setNews_wap(jsonObj.optString("news_wap", ""));
                newslist.add(news);
            }
            return newslist;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newslist;
    }

    /**
     * @param jsonstr
     * @return ArrayList<NewsBanner>
     * @Title: getNewsBannerList
     * @Description: 获取新闻轮播图列表
     */
    public static ArrayList<NewsBanner> getNewsBannerList(String jsonstr) {
        ArrayList<NewsBanner> newslist = new ArrayList<NewsBanner>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));

            // Unlike the other parsers, this one also catches Exception. A non-object element
            // (ClassCastException) or any other runtime error therefore ends the loop and returns
            // the banners collected so far, instead of propagating.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("news_banner"));
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsBanner newsbanner = new NewsBanner();
                /**
                 * 小图的ID，名字，图片地址
                 */
                JSONObject jsonObj1 = (JSONObject) jsonArray.opt(i);
                newsbanner.setNews_banner_id(jsonObj1.optString("news_banner_id", ""));
                newsbanner.setNews_banner_name(jsonObj1.optString("news_banner_name", ""));
                newsbanner.setNews_banner_photo(jsonObj1.optString("news_banner_photo", ""));
                /**
                 * 大图的ID，标题，跳转内容形式，内容，图片地址
                 */
                JSONObject jsonObj = jsonObj1.getJSONObject("news");
                // The nested news object was fetched just above with getJSONObject. A banner
                // without it throws, and that banner and all later ones are dropped; the fields
                // copied here match those getNewsList reads.
                News news = new News();
                news.setNews_id(jsonObj.optString("news_id", ""));
                news.setNews_title(jsonObj.optString("news_title", ""));
                news.setNews_form(jsonObj.optString("news_form", ""));
                news.setNews_content(jsonObj.optString("news_content", ""));
                news.setNews_photo(jsonObj.optString("news_photo", ""));
                news.setNews_time(jsonObj.optString("news_time", ""));
                news.setNews_wap(jsonObj.optString("news_wap", ""));
                newsbanner.setNews(news);
                newslist.add(newsbanner);
            }
            return newslist;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newslist;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Classroom>
     * @Title: getClassroomList
     * @Description: 获取课程列表
     */
    public static ArrayList<Classroom> getClassroomList(String jsonstr) {
        ArrayList<Classroom> classrooms = new ArrayList<Classroom>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // The top-level note string goes to Util.setNote, and optString without a default
            // gives an empty string when note is absent. No other parser in this class sets the
            // note.
            Util.setNote(jsonObject.optString("note"));
            // Here classroom is a wrapper with count and item, whereas getClassroom reads the same
            // key as a single classroom object.
            JSONObject newsjsonObject = jsonObject.getJSONObject("classroom");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Classroom classroom = new Classroom();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                classroom.setClassroom_id(jsonObj.optString("classroom_id", ""));
                classroom.setClassroom_name(jsonObj.optString("classroom_name", ""));
                classroom.setNike_name(jsonObj.optString("nike_name", ""));
                classroom.setUser_id(jsonObj.optString("user_id", ""));
                classroom.setClassroom_photo(jsonObj.optString(
                        "classroom_photo", ""));
                classroom.setHospital_name(jsonObj.optString("hospital_name", ""));
                classroom.setHospital_id(jsonObj.optString("hospital_id", ""));
                classroom.setClassroom_date(jsonObj.optString("classroom_date",
                        ""));
                classroom.setClassroom_end_date(jsonObj.optString(
                        "classroom_end_date", ""));
                classrooms.add(classroom);
            }
            return classrooms;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classrooms;
    }

    /**
     * @param jsonstr
     * @return ArrayList<SchoolComment>
     * @Title: getSchoolCommentList
     * @Description: 获取课程的评论列表
     */
    public static ArrayList<SchoolComment> getSchoolCommentList(String jsonstr) {
        ArrayList<SchoolComment> schoolComments = new ArrayList<SchoolComment>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // The count comes from the classroom_comment wrapper. Of the photo fields, only
            // classroom_comment_photo1 is copied, and the _h_txt field is taken from the same
            // item.
            JSONObject newsjsonObject = jsonObject.getJSONObject("classroom_comment");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                SchoolComment comment = new SchoolComment();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                comment.setClassroom_comment_id(jsonObj.optString("classroom_comment_id", ""));
                comment.setClassroom_comment_txt(jsonObj.optString("classroom_comment_txt", ""));
                comment.setClassroom_comment_photo1(jsonObj.optString("classroom_comment_photo1", ""));
                comment.setNike_name(jsonObj.optString("nike_name", ""));
                comment.setUser_photo(jsonObj.optString("user_photo", ""));
                comment.setClassroom_comment_h_txt(jsonObj.optString("classroom_comment_h_txt", ""));
                schoolComments.add(comment);
            }
            return schoolComments;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schoolComments;
    }

    /**
     * @param jsonstr
     * @return Classroom
     * @Title: getClassroom
     * @Description: 获取课程详情
     */
    public static Classroom getClassroom(String jsonstr) {
        // Parses a single object: a missing classroom object throws at getJSONObject, and the
        // blank Classroom created here is returned. Fields such as info, address, url, user_memo
        // and totalrows_user are read here but not in getClassroomList.
        Classroom classroom = new Classroom();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject newsjsonObject = jsonObject.getJSONObject("classroom");
            classroom.setClassroom_id(newsjsonObject.optString("classroom_id", ""));
            classroom.setClassroom_name(newsjsonObject.optString("classroom_name", ""));
            classroom.setClassroom_info(newsjsonObject.optString("classroom_info", ""));
            classroom.setUser_id(newsjsonObject.optString("user_id", ""));
            classroom.setClassroom_photo(newsjsonObject.optString("classroom_photo", ""));
            classroom.setHospital_name(newsjsonObject.optString("hospital_name", ""));
            classroom.setClassroom_date(newsjsonObject.optString("classroom_date", ""));
            classroom.setClassroom_end_date(newsjsonObject.optString("classroom_end_date", ""));
            classroom.setClassroom_addcess(newsjsonObject.optString("classroom_addcess", ""));
            classroom.setNike_name(newsjsonObject.optString("nike_name", ""));
            classroom.setTotalrows_user(newsjsonObject.optString("totalrows_user", ""));
            classroom.setUser_photo(newsjsonObject.optString("user_photo", ""));
            classroom.setUser_memo(newsjsonObject.optString("user_memo", ""));
            classroom.setClassroom_url(newsjsonObject.optString("classroom_url", ""));
            classroom.setHospital_city(newsjsonObject.optString("hospital_city", ""));
            return classroom;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classroom;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Question>
     * @Title: getStudyList
     * @Description: 获取课程的学员列表
     */
    public static ArrayList<Question> getStudyList(String jsonstr) {
        // Students are returned as Question objects, with only user_id, nike_name, user_photo and
        // user_role_type filled. The count comes from the user_list wrapper.
        ArrayList<Question> questions = new ArrayList<Question>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject newsjsonObject = jsonObject.getJSONObject("user_list");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Question question = new Question();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                question.setUser_id(jsonObj.optString("user_id", ""));
                question.setNike_name(jsonObj.optString("nike_name", ""));
                question.setUser_photo(jsonObj.optString("user_photo", ""));
                question.setUser_role_type(jsonObj.optString("user_role_type", ""));
                questions.add(question);
            }
            return questions;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Income>
     * @Title: getIncomeList
     * @Description: 获取收入列表
     */
    public static ArrayList<Income> getIncomeList(String jsonstr) {
        ArrayList<Income> incomes = new ArrayList<Income>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            // Each element is one period, with its year, month and per-source amounts, all kept as
            // strings; no numbers are parsed or summed here. A missing income array leaves the
            // list empty.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("income"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Income income = new Income();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                income.setMonth(jsonObj.optString("month", ""));
                income.setTotal(jsonObj.optString("total", ""));
                income.setClassroom(jsonObj.optString("classroom", ""));
                income.setOther(jsonObj.optString("other", ""));
                income.setQuestion(jsonObj.optString("question", ""));
                income.setOutpatient(jsonObj.optString("outpatient", ""));
                income.setYear(jsonObj.optString("year", ""));
                incomes.add(income);
            }
            return incomes;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return incomes;
    }

    /**
     * @param jsonstr
     * @return QuestionList
     * @Title: getQuestionList
     * @Description: 获取问答列表
     */
    public static QuestionList getQuestionList(String jsonstr) {
        // Summary fields (count, change_count, question_answer_len, quick_question) are stored on
        // the QuestionList, and the count also goes to Util. The list is attached only after the
        // loop completes, so a JSONException in any item leaves the result without a question
        // list.
        QuestionList questionList = new QuestionList();
        ArrayList<Question> questions = new ArrayList<Question>();

        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));

            // Always taken; a reply without a question object throws at getJSONObject before
            // setQuestions can run.
            if (jsonObject.optString("question") != null) {
                JSONObject questionjsonObject = jsonObject.getJSONObject("question");
                String count = questionjsonObject.optString("count", "");
                Util.setCount(count);
                questionList.setCount(count);
                questionList.setChange_count(questionjsonObject.optString("change_count", ""));
                questionList.setQuestion_answer_len(questionjsonObject.optString("question_answer_len", ""));
                questionList.setQuick_question(questionjsonObject.optString("quick_question", ""));
                JSONArray jsonArray = new JSONArray(questionjsonObject.getString("item"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Question question = new Question();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    question.setQuestion_id(jsonObj.optString("question_id", ""));
                    question.setQuestion_txt(jsonObj.optString("question_txt", ""));
                    question.setQuestion_pic(jsonObj.optString("question_pic", ""));
                    question.setUser_photo(jsonObj.optString("user_photo", ""));
                    question.setUser_role_type(jsonObj.optString("user_role_type", ""));
                    question.setNike_name(jsonObj.optString("nike_name", ""));
                    question.setQuestion_date(jsonObj.optString("question_date", ""));
                    question.setQuestion_star(jsonObj.optString("question_star", ""));
                    question.setQuestion_comment(jsonObj.optString("question_comment", ""));
                    question.setQuestion_change(jsonObj.optString("question_change", ""));
                    question.setDoctor_user_id(jsonObj.optString("doctor_user_id", ""));
                    question.setQuestion_one(jsonObj.optString("question_one", ""));
                    question.setQuestion_read(jsonObj.optString("question_read", ""));
                    question.setQuestion_state(jsonObj.optString("question_state", ""));
                    question.setQuestion_last_user(jsonObj.optString("question_last_user", ""));
                    question.setQuestion_from(jsonObj.optString("question_from", ""));
                    Doctor doctor = new Doctor();
                    // Every item must contain a doctor object. Only doctor_name is copied, into a
                    // new Doctor, and an item without it aborts the whole list through the catch.
                    JSONObject doctorj = jsonObj.getJSONObject("doctor");
                    doctor.setDoctor_name(doctorj.optString("doctor_name", ""));
                    question.setDoctor(doctor);
                    questions.add(question);
                }
            }
            questionList.setQuestions(questions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionList;
    }

    /**
     * @param jsonstr
     * @return QuestionDetailsList
     * @Title: getQuestionInfo
     * @Description: 获取问题详情
     */
    public static QuestionDetailsList getQuestionInfo(String jsonstr) {
        // Uses the same question.item layout as getQuestionList but copies a different set of
        // fields, including question_aac, question_aac_lenght, hospital_name, user_type and
        // doctor_comment_tag. It needs no nested doctor object.
        QuestionDetailsList questionDetailsList = new QuestionDetailsList();
        ArrayList<Question> questions = new ArrayList<Question>();

        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject questionjsonObject = jsonObject.getJSONObject("question");
            String count = questionjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(questionjsonObject.getString("item"));

            for (int i = 0; i < jsonArray.length(); i++) {
                Question question = new Question();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                question.setQuestion_id(jsonObj.optString("question_id", ""));
                question.setQuestion_txt(jsonObj.optString("question_txt", ""));
                question.setQuestion_pic(jsonObj.optString("question_pic", ""));
                question.setUser_photo(jsonObj.optString("user_photo", ""));
                question.setNike_name(jsonObj.optString("nike_name", ""));
                question.setHospital_name(jsonObj.optString("hospital_name", ""));
                question.setUser_type(jsonObj.optString("user_type", ""));
                question.setQuestion_aac(jsonObj.optString("question_aac", ""));
                question.setQuestion_aac_lenght(jsonObj.optString("question_aac_lenght", ""));
                question.setQuestion_date(jsonObj.optString("question_date", ""));
                question.setQuestion_star(jsonObj.optString("question_star", ""));
                question.setQuestion_comment(jsonObj.optString("question_comment", ""));
                question.setUser_role_type(jsonObj.optString("user_role_type", ""));
                question.setQuestion_one(jsonObj.optString("question_one", ""));
                question.setDoctor_comment_tag(jsonObj.optString("doctor_comment_tag", ""));
                question.setQuestion_state(jsonObj.optString("question_state", ""));
                questions.add(question);
            }
            // setQuestions runs only when every item parsed; after a failure, the returned
            // QuestionDetailsList has no question list attached.
            questionDetailsList.setQuestions(questions);
            return questionDetailsList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionDetailsList;
    }

    /**
     * @param jsonstr
     * @return ArrayList<RemindModel>
     * @Title: getRemindModelList
     * @Description: 获取问题详情提升提醒换一换列表
     */
    public static ArrayList<RemindModel> getRemindModelList(String jsonstr) {
        // Reads the remind wrapper, stores its count in Util, and copies each reminder's text,
        // audio, picture, date and author fields as strings.
        ArrayList<RemindModel> remindModels = new ArrayList<RemindModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject questionjsonObject = jsonObject.getJSONObject("remind");
            String count = questionjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(questionjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                RemindModel remindModel = new RemindModel();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                remindModel.setRemind_id(jsonObj.optString("remind_id", ""));
                remindModel.setRemind_txt(jsonObj.optString("remind_txt", ""));
                remindModel.setRemind_aac(jsonObj.optString("remind_aac", ""));
                remindModel.setRemind_aac_length(jsonObj.optString("remind_aac_length", ""));
                remindModel.setRemind_pic(jsonObj.optString("remind_pic", ""));
                remindModel.setUser_photo(jsonObj.optString("user_photo", ""));
                remindModel.setNike_name(jsonObj.optString("nike_name", ""));
                remindModel.setRemind_date(jsonObj.optString("remind_date", ""));
                remindModels.add(remindModel);
            }
            return remindModels;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remindModels;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Outpatient>
     * @Title: getOutpatientList
     * @Description: 获取门诊列表
     */
    public static ArrayList<Outpatient> getOutpatientList(String jsonstr) {
        // Each outpatient item must contain an order object, whose serial number, order number and
        // price go into a new Order attached to the outpatient. An item without it throws, and the
        // list keeps only the outpatients before it.
        ArrayList<Outpatient> outpatients = new ArrayList<Outpatient>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject questionjsonObject = jsonObject.getJSONObject("outpatient");
            String count = questionjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(questionjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                Outpatient outpatient = new Outpatient();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                outpatient.setOutpatient_id(jsonObj.optString("outpatient_id", ""));
                outpatient.setOutpatient_memo(jsonObj.optString("outpatient_memo", ""));
                outpatient.setOutpatient_photo(jsonObj.optString("outpatient_photo", ""));
                outpatient.setUser_photo(jsonObj.optString("user_photo", ""));
                outpatient.setOutpatient_type(jsonObj.optString("outpatient_type", ""));
                outpatient.setOutpatient_date(jsonObj.optString("outpatient_date", ""));
                outpatient.setOutpatient_apm(jsonObj.optString("outpatient_apm", ""));
                outpatient.setUser_name(jsonObj.optString("user_name", ""));
                outpatient.setNike_name(jsonObj.optString("nike_name", ""));
                outpatient.setUser_document_num(jsonObj.optString("user_document_num", ""));
                outpatient.setUser_hospital_name(jsonObj.optString("user_hospital_name", ""));
                outpatient.setDoctor_outpatient_date(jsonObj.optString("doctor_outpatient_date", ""));
                outpatient.setDoctor_outpatient_apm(jsonObj.optString("doctor_outpatient_apm", ""));

                // state is read only by this list parser; getOutpatient does not copy it.
                outpatient.setState(jsonObj.optString("state", ""));
                JSONObject orderjsonObject = jsonObj.getJSONObject("order");
                Order order = new Order();
                order.setSerial_number(orderjsonObject.optString("serial_number", ""));
                order.setOrder_number(orderjsonObject.optString("order_number", ""));
                order.setOrder_price(orderjsonObject.optString("order_price", ""));
                outpatient.setOrder(order);
                outpatients.add(outpatient);
            }
            return outpatients;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outpatients;
    }

    /**
     * @param jsonstr
     * @return Outpatient
     * @Title: getOutpatient
     * @Description: 获取门诊详情
     */
    public static Outpatient getOutpatient(String jsonstr) {
        // Parses one outpatient object. It adds the phone, hospital name, address, should_mess and
        // num fields that the list parser does not read.
        Outpatient outpatient = new Outpatient();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject jsonObj = jsonObject.getJSONObject("outpatient");
            outpatient.setOutpatient_id(jsonObj.optString("outpatient_id", ""));
            outpatient.setOutpatient_memo(jsonObj.optString("outpatient_memo", ""));
            outpatient.setOutpatient_photo(jsonObj.optString("outpatient_photo", ""));
            outpatient.setOutpatient_type(jsonObj.optString("outpatient_type", ""));
            outpatient.setOutpatient_date(jsonObj.optString("outpatient_date", ""));
            outpatient.setOutpatient_apm(jsonObj.optString("outpatient_apm", ""));
            outpatient.setUser_phone(jsonObj.optString("user_phone", ""));
            outpatient.setUser_name(jsonObj.optString("user_name", ""));
            outpatient.setNike_name(jsonObj.optString("nike_name", ""));
            outpatient.setHospital_name(jsonObj.optString("hospital_name", ""));
            outpatient.setUser_document_num(jsonObj.optString("user_document_num", ""));
            outpatient.setUser_hospital_name(jsonObj.optString("user_hospital_name", ""));
            outpatient.setDoctor_outpatient_date(jsonObj.optString("doctor_outpatient_date", ""));
            outpatient.setDoctor_outpatient_apm(jsonObj.optString("doctor_outpatient_apm", ""));
            outpatient.setOutpatient_address(jsonObj.optString("outpatient_address", ""));
            outpatient.setOutpatient_should_mess(jsonObj.optString("outpatient_should_mess", ""));
            outpatient.setOutpatient_num(jsonObj.optString("outpatient_num", ""));
            // A missing order object throws here, after the scalar fields were already set. The
            // returned Outpatient then has its details but no Order.
            JSONObject orderjsonObject = jsonObj.getJSONObject("order");
            Order order = new Order();
            order.setSerial_number(orderjsonObject.optString("serial_number", ""));
            order.setOrder_number(orderjsonObject.optString("order_number", ""));
            order.setOrder_price(orderjsonObject.optString("order_price", ""));
            outpatient.setOrder(order);
            return outpatient;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outpatient;
    }

    /**
     * @param jsonstr
     * @return ArrayList<MeetingComment>
     * @Title: getMeetingCommentList
     * @Description: 获取会议室讨论列表
     */
    public static ArrayList<MeetingComment> getMeetingCommentList(String jsonstr) {
        // The reads below use optString without a default. On Android's org.json this also yields
        // an empty string for an absent key, so the result matches the two-argument form used
        // elsewhere.
        ArrayList<MeetingComment> list = new ArrayList<MeetingComment>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject newsjsonObject = jsonObject.getJSONObject("meeting_comment");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MeetingComment bean = new MeetingComment();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                bean.setComment_id(jsonObj.optString("comment_id"));
                bean.setComment_txt(jsonObj.optString("comment_txt"));
                bean.setComment_height(jsonObj.optString("comment_height"));
                bean.setComment_time(jsonObj.optString("comment_time"));
                bean.setUser_id(jsonObj.optString("user_id"));
                bean.setNike_name(jsonObj.optString("nike_name"));
                bean.setUser_authority(jsonObj.optString("user_authority"));
                bean.setUser_photo(jsonObj.optString("user_photo"));
                // The *_h_* keys are copied as a parallel set of comment and user fields taken
                // from the same flat item; absent keys leave them as empty strings.
                bean.setComment_h_id(jsonObj.optString("comment_h_id"));
                bean.setComment_h_txt(jsonObj.optString("comment_h_txt"));
                bean.setComment_h_time(jsonObj.optString("comment_h_time"));
                bean.setUser_h_id(jsonObj.optString("user_h_id"));
                bean.setUser_h_name(jsonObj.optString("user_h_name"));
                bean.setUser_h_photo(jsonObj.optString("user_h_photo"));
                bean.setComment_h_height(jsonObj.optString("comment_h_height"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param jsonstr
     * @return ArrayList<MeetingDetail>
     * @Title: getMeetingList
     * @Description: 我的会议
     */
    public static ArrayList<MeetingDetail> getMeetingList(String jsonstr) {
        // The list parser copies meeting_info as sent, whereas getMeetingDetail passes it through
        // StringUtil.base64decode. The meeting wrapper supplies the count to Util.
        ArrayList<MeetingDetail> details = new ArrayList<MeetingDetail>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject newsjsonObject = jsonObject.getJSONObject("meeting");
            String count = newsjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MeetingDetail bean = new MeetingDetail();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                bean.setMeeting_id(jsonObj.optString("meeting_id"));
                bean.setMeeting_title(jsonObj.optString("meeting_title"));
                bean.setMeeting_starttime(jsonObj.optString("meeting_starttime"));
                bean.setMeeting_endtime(jsonObj.optString("meeting_endtime"));
                bean.setMeeting_info(jsonObj.optString("meeting_info"));
                bean.setMeeting_people(jsonObj.optString("meeting_people"));
                bean.setMeeting_people_check(jsonObj.optString("meeting_people_check"));
                bean.setMeeting_fee(jsonObj.optString("meeting_fee"));
                bean.setMeeting_memo(jsonObj.optString("meeting_memo"));
                bean.setMeeting_sign_time(jsonObj.optString("meeting_sign_time"));
                bean.setMeeting_state(jsonObj.optString("meeting_state"));
                bean.setUser_id(jsonObj.optString("user_id"));
                bean.setProvince_id(jsonObj.optString("province_id"));
                bean.setCity_id(jsonObj.optString("city_id"));
                bean.setProvince_name(jsonObj.optString("province_name"));
                bean.setCity_name(jsonObj.optString("city_name"));
                bean.setMeeting_address(jsonObj.optString("meeting_address"));

                details.add(bean);
            }
            return details;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * @param jsonstr
     * @return MeetingDetail
     * @Title: getMeetingDetail
     * @Description: 我的会议详情
     */
    public static MeetingDetail getMeetingDetail(String jsonstr) {
        MeetingDetail bean = new MeetingDetail();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject jsonObj = jsonObject.getJSONObject("meeting");
            bean.setMeeting_id(jsonObj.optString("meeting_id"));
            bean.setMeeting_title(jsonObj.optString("meeting_title"));
            bean.setMeeting_starttime(jsonObj.optString("meeting_starttime"));
            bean.setMeeting_endtime(jsonObj.optString("meeting_endtime"));
            // Only meeting_info goes through StringUtil.base64decode; every other meeting field is
            // stored exactly as received.
            bean.setMeeting_info(StringUtil.base64decode(jsonObj.optString("meeting_info")));
            bean.setMeeting_people(jsonObj.optString("meeting_people"));
            bean.setMeeting_people_check(jsonObj.optString("meeting_people_check"));
            bean.setMeeting_fee(jsonObj.optString("meeting_fee"));
            bean.setMeeting_memo(jsonObj.optString("meeting_memo"));
            bean.setMeeting_sign_time(jsonObj.optString("meeting_sign_time"));
            bean.setMeeting_state(jsonObj.optString("meeting_state"));
            bean.setUser_id(jsonObj.optString("user_id"));
            bean.setProvince_id(jsonObj.optString("province_id"));
            bean.setCity_id(jsonObj.optString("city_id"));
            bean.setProvince_name(jsonObj.optString("province_name"));
            bean.setCity_name(jsonObj.optString("city_name"));
            bean.setMeeting_address(jsonObj.optString("meeting_address"));

            // Files are attached before sign-ups are read. If meeting_file is missing, getString
            // throws and the bean is returned with its scalar fields but neither list. A missing
            // meeting_sign leaves only the sign-ups unset, because the files are already attached.
            ArrayList<MeetingFile> files = new ArrayList<MeetingFile>();
            JSONArray jsonArray = new JSONArray(jsonObj.getString("meeting_file"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonitem = (JSONObject) jsonArray.opt(i);
                MeetingFile file = new MeetingFile();
                file.setMeeting_file_id(jsonitem.optString("meeting_file_id"));
                file.setMeeting_file_name(jsonitem.optString("meeting_file_name"));
                file.setMeeting_file(jsonitem.optString("meeting_file"));
                files.add(file);
            }
            bean.setMeetingFile(files);

            ArrayList<MeetingMySignUp> signUps = new ArrayList<MeetingMySignUp>();
            JSONArray sjsonArray = new JSONArray(jsonObj.getString("meeting_sign"));
            for (int i = 0; i < sjsonArray.length(); i++) {
                JSONObject jsonitem = (JSONObject) sjsonArray.opt(i);
                MeetingMySignUp signUp = new MeetingMySignUp();
                signUp.setMeeting_user_id(jsonitem.optString("meeting_user_id"));
                signUp.setMeeting_user_name(jsonitem.optString("meeting_user_name"));
                signUp.setMeeting_user_commpany(jsonitem.optString("meeting_user_commpany"));
                signUp.setMeeting_user_inserttime(jsonitem.optString("meeting_user_inserttime"));
                signUps.add(signUp);
            }
            bean.setMySignUps(signUps);
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * @param jsonstr
     * @return ArrayList<MeetingUser>
     * @Title: getMeetingUserList
     * @Description: 获取会议室成员列表
     */
    public static ArrayList<MeetingUser> getMeetingUserList(String jsonstr) {
        ArrayList<MeetingUser> details = new ArrayList<MeetingUser>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject newsjsonObject = jsonObject.getJSONObject("meeting_sign");
            // The count defaults to 0 here, while most other parsers in this class default it to
            // an empty string.
            String count = newsjsonObject.optString("count", "0");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(newsjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MeetingUser bean = new MeetingUser();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                bean.setMeeting_user_id(jsonObj.optString("meeting_user_id"));
                bean.setMeeting_user_name(jsonObj.optString("meeting_user_name"));
                bean.setMeeting_user_phone(jsonObj.optString("meeting_user_phone"));
                bean.setMeeting_user_commpany(jsonObj.optString("meeting_user_commpany"));
                bean.setMeeting_user_department(jsonObj.optString("meeting_user_department"));
                bean.setMeeting_user_job_title(jsonObj.optString("meeting_user_job_title"));
                bean.setMeeting_user_memo(jsonObj.optString("meeting_user_memo"));
                bean.setMeeting_user_inserttime(jsonObj.optString("meeting_user_inserttime"));
                details.add(bean);
            }
            return details;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * 圈子中评论列表
     *
     * @param jsonstr
     * @return
     */
    public static ArrayList<CircleComment> getTopic_CommentList(String jsonstr) {
        // Comment id, height and time come from topic_comment_* keys, but the text comes from
        // comment_txt. The rest mirrors getMeetingCommentList, plus the two topic photo fields.
        ArrayList<CircleComment> commentlist = new ArrayList<CircleComment>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject commentjsonObject = jsonObject
                    .getJSONObject("topic_comment");
            String count = commentjsonObject.optString("count", "");
            Util.setCount(count);
            JSONArray jsonArray = new JSONArray(
                    commentjsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                CircleComment comment = new CircleComment();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                comment.setComment_id(jsonObj.optString("topic_comment_id"));
                comment.setComment_txt(jsonObj.optString("comment_txt"));
                comment.setComment_height(jsonObj
                        .optString("topic_comment_height"));
                comment.setComment_time(jsonObj.optString("topic_comment_time"));
                comment.setUser_id(jsonObj.optString("user_id"));
                comment.setNike_name(jsonObj.optString("nike_name"));
                comment.setUser_authority(jsonObj.optString("user_authority"));
                comment.setUser_photo(jsonObj.optString("user_photo"));
                comment.setComment_h_id(jsonObj.optString("comment_h_id"));
                comment.setComment_h_txt(jsonObj.optString("comment_h_txt"));
                comment.setComment_h_time(jsonObj.optString("comment_h_time"));
                comment.setUser_h_id(jsonObj.optString("user_h_id"));
                comment.setUser_h_name(jsonObj.optString("user_h_name"));
                comment.setUser_h_photo(jsonObj.optString("user_h_photo"));
                comment.setComment_h_height(jsonObj
                        .optString("comment_h_height"));
                comment.setTopic_comment_photo(jsonObj
                        .optString("topic_comment_photo"));
                comment.setTopic_comment_photo_small(jsonObj
                        .optString("topic_comment_photo_small"));
                commentlist.add(comment);
            }
            return commentlist;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentlist;
    }

    /**
     * @param jsonstr
     * @return ArrayList<Classroom_sign>
     * @Title: getArray_Classroom_sign
     * @Description: 参加课程学习列表
     */
    public static ArrayList<Classroom_sign> getArray_Classroom_sign(String jsonstr) {
        ArrayList<Classroom_sign> classroom_signs = new ArrayList<Classroom_sign>();
        try {
            // The input passes through Util.removeBOM before parsing. Status handling differs from
            // the hand-mapped parsers: run_mess is stored only when run_number is not 1, and the
            // item array is bound to Classroom_sign by fastjson instead of field by field.
            String s = Util.removeBOM(jsonstr);
            JSONObject object = new JSONObject(s);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            // The status is read back through Util.getRun_number right after it was set, so this
            // check depends on that getter returning the value just stored.
            if (Util.getRun_number().equals("1")) {
                JSONObject doctorjsonObject = object
                        .getJSONObject("classroom_sign");
                String count = doctorjsonObject.optString("count", "");
                Util.setCount(count);
                // fastjson reports failures with its own exception type, not the org.json
                // JSONException caught below, so malformed items propagate to the caller. The cast
                // result replaces the empty list created at the top.
                classroom_signs = (ArrayList<Classroom_sign>) JSON.parseArray(
                        doctorjsonObject.optString("item"), Classroom_sign.class);

            } else {
                Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classroom_signs;
    }

    /**
     * @param jsonstr
     * @return ArrayList<MyMessageBean>
     * @Title: getMessageList
     * @Description: 医生圈消息列表
     */
    public static ArrayList<MyMessageBean> getMessageList(String jsonstr) {
        // Doctor-circle messages: the count in the message wrapper goes to Util, and each item's
        // id, text, type, where, time and red fields are copied as strings.
        ArrayList<MyMessageBean> mmbList = new ArrayList<MyMessageBean>();
        try {
            JSONObject object = new JSONObject(jsonstr);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject jsonObject = object.getJSONObject("message");
            Util.setCount(jsonObject.optString("count", ""));
            JSONArray jsonArray = new JSONArray(jsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MyMessageBean message = new MyMessageBean();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                message.setMessage_id(jsonObj.optString("message_id", ""));
                message.setMessage_txt(jsonObj.optString("message_txt", ""));
                message.setMessage_type(jsonObj.optString("message_type", ""));
                message.setMessage_where(jsonObj.optString("message_where", ""));
                message.setMessage_time(jsonObj.optString("message_time", ""));
                message.setMessage_red(jsonObj.optString("message_red", ""));
                mmbList.add(message);
            }
            return mmbList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mmbList;
    }

    /**
     * @param jsonstr
     * @return ArrayList<MyMessageBean>
     * @Title: getSysMessageList
     * @Description: 系统消息列表
     */
    public static ArrayList<MyMessageBean> getSysMessageList(String jsonstr) {
        // Fills the same MyMessageBean type as getMessageList, mapping each sys_message_* key onto
        // the matching message_* setter.
        ArrayList<MyMessageBean> mmbList = new ArrayList<MyMessageBean>();
        try {
            JSONObject object = new JSONObject(jsonstr);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject jsonObject = object.getJSONObject("sys_message");
            Util.setCount(jsonObject.optString("count", ""));
            JSONArray jsonArray = new JSONArray(jsonObject.getString("item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MyMessageBean message = new MyMessageBean();
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                message.setMessage_id(jsonObj.optString("sys_message_id", ""));
                message.setMessage_txt(jsonObj.optString("sys_message_txt", ""));
                message.setMessage_type(jsonObj.optString("sys_message_type", ""));
                message.setMessage_where(jsonObj
                        .optString("sys_message_where", ""));
                message.setMessage_time(jsonObj.optString("sys_message_time", ""));
                message.setMessage_red(jsonObj.optString("sys_message_red", ""));
                mmbList.add(message);
            }
            return mmbList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mmbList;
    }

    /**
     * @param jsonstr
     * @return int
     * @Title: getMessageNum
     * @Description: 消息个数
     */
    public static int getMessageNum(String jsonstr) {
        // Adds the unread counts of the message and sys_message objects: with unread values 3 and
        // 2, the result is 5. A JSONException, such as a missing sys_message object, returns 0.
        int unread = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject
                    .optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject message = jsonObject.getJSONObject("message");
            JSONObject sysMessage = jsonObject.getJSONObject("sys_message");
            // optString gives an empty string when unread is missing, and Integer.parseInt then
            // throws NumberFormatException. That exception is not caught here and reaches the
            // caller.
            unread = Integer.parseInt(message.optString("unread"))
                    + Integer.parseInt(sysMessage.optString("unread"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return unread;
    }

    /**
     * @param jsonstr
     * @return OrderList
     * @Title: getOrderList
     * @Description: 订单列表
     */
    public static OrderList getOrderList(String jsonstr) {
        // When run_number is 1, order_finish, order_wait and order_ll_date are read with
        // getString, so each is required. If one is missing, the catch skips setInfo and the
        // OrderList is returned without an info list.
        OrderList list = new OrderList();
        ArrayList<OrderListInfo> infolist = new ArrayList<OrderListInfo>();
        try {
            JSONObject object = new JSONObject(jsonstr);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (Util.getRun_number().equals("1")) {
                list.setOrder_finish(object.getString("order_finish"));
                list.setOrder_wait(object.getString("order_wait"));
                list.setOrder_ll_date(object.getString("order_ll_date"));

                JSONArray jsonArray = new JSONArray(object.getString("order"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderListInfo info = new OrderListInfo();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);

                    info.setOrder_id(jsonObj.optString("order_id", ""));

                    // Dates and times are cut at fixed character positions. For a visit_time laid
                    // out as yyyy-MM-dd HH:mm:ss, substring(11, 16) keeps HH:mm; a visit_date laid
                    // out as yyyy-MM-dd gives the date dd日 and the month yyyy年MM月. A shorter
                    // value, including the empty string from a missing key, throws
                    // StringIndexOutOfBoundsException, which is not caught.
                    String time = jsonObj.optString("visit_time", "");
                    String date = jsonObj.optString("visit_date", "");
                    info.setTime(time.substring(11, 16));
                    info.setDate(date.substring(8, 10) + "日");
                    info.setMonth(date.substring(0, 4) + "年"
                            + date.substring(5, 7) + "月");
                    info.setName(jsonObj.optString("user_name", ""));
                    info.setDetail(jsonObj.optString("order_memo", ""));

                    infolist.add(info);
                }

            }
            // Runs whatever the status is, so a status other than 1 returns an OrderList with an
            // empty info list and no header fields.
            list.setInfo(infolist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param jsonstr
     * @return ArrayList<VisitModel>
     * @Title: getVisitList
     * @Description: 出诊列表
     */
    public static ArrayList<VisitModel> getVisitList(String jsonstr) {
        // Items are parsed only when run_number is the string 1. Any other status returns an empty
        // list, with the status and message already stored in Util. The count comes from the
        // top-level visit_count and defaults to 0.
        ArrayList<VisitModel> list = new ArrayList<VisitModel>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (run_number.equals("1")) {
                Util.setCount(jsonObject.optString("visit_count", "0"));
                JSONArray jsonArray = new JSONArray(
                        jsonObject.getString("visit"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    VisitModel visit = new VisitModel();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    visit.setVisit_id(jsonObj.optString("visit_id", ""));
                    visit.setVisit_date(jsonObj.optString("visit_date", ""));
                    visit.setVisit_starttime(jsonObj.optString(
                            "visit_starttime", ""));
                    visit.setVisit_starttime_type(jsonObj.optString(
                            "visit_starttime_type", ""));
                    visit.setVisit_usercount(jsonObj.optString(
                            "visit_usercount", ""));
                    visit.setVisit_ordercount(jsonObj.optString(
                            "visit_ordercount", ""));
                    visit.setVisit_time_limit(jsonObj.optString(
                            "visit_time_limit", ""));
                    visit.setHospital_id(jsonObj.optString("hospital_id", ""));
                    visit.setHospital_name(jsonObj.optString("hospital_name", ""));
                    visit.setHospital_address(jsonObj
                            .optString("hospital_address", ""));
                    visit.setHospital_address_consulting(jsonObj
                            .optString("hospital_address_consulting", ""));
                    list.add(visit);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param jsonstr
     * @return VisitModel
     * @Title: getVisitDetial
     * @Description: 出诊详情
     */
    public static VisitModel getVisitDetial(String jsonstr) {
        // Parses one visit together with its reservation users. For a status other than 1, the
        // blank VisitModel is returned; for status 1, the count is also set from visit_count,
        // defaulting to 0.
        VisitModel visit = new VisitModel();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (run_number.equals("1")) {
                Util.setCount(jsonObject.optString("visit_count", "0"));
                JSONObject jsonObj = jsonObject.getJSONObject("visit");
                visit.setVisit_id(jsonObj.optString("visit_id", ""));
                visit.setVisit_date(jsonObj.optString("visit_date", ""));
                visit.setVisit_starttime(jsonObj.optString("visit_starttime",
                        ""));
                visit.setVisit_starttime_type(jsonObj.optString(
                        "visit_starttime_type", ""));
                visit.setVisit_usercount(jsonObj.optString("visit_usercount",
                        ""));
                visit.setVisit_ordercount(jsonObj
                        .optString("visit_ordercount", ""));
                visit.setVisit_time_limit(jsonObj.optString("visit_time_limit",
                        ""));
                visit.setHospital_id(jsonObj.optString("hospital_id", ""));
                visit.setHospital_name(jsonObj.optString("hospital_name", ""));
                visit.setHospital_address(jsonObj.optString("hospital_address", ""));
                visit.setHospital_address_consulting(jsonObj
                        .optString("hospital_address_consulting", ""));
                visit.setVisit_memo(jsonObj.optString("visit_memo", ""));
                visit.setVisit_cancel(jsonObj.optString("visit_cancel", ""));

                // visit_user is required. If it is absent, getString throws after the scalar
                // fields were set, and the VisitModel is returned without a user list.
                JSONArray jsonArray = new JSONArray(
                        jsonObj.getString("visit_user"));
                ArrayList<VisitUser> users = new ArrayList<VisitUser>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VisitUser user = new VisitUser();
                    JSONObject jsonuser = (JSONObject) jsonArray.opt(i);
                    user.setReservation_id(jsonuser.optString("reservation_id",
                            ""));
                    user.setReservation_state(jsonuser.optString(
                            "reservation_state", ""));
                    user.setReservation_time(jsonuser.optString(
                            "reservation_time", ""));
                    users.add(user);
                }
                visit.setVisit_user(users);
                return visit;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return visit;
    }

    /**
     * @param jsonstr
     * @return ArrayList<VisitBank>
     * @Title: getUser_Bank_List
     * @Description: 银行卡列表
     */
    public static ArrayList<VisitBank> getUser_Bank_List(String jsonstr) {
        // Bank cards come from the bank array. The count is taken from the top-level visit_count
        // key, as in the visit parsers, not from the bank data itself.
        ArrayList<VisitBank> list = new ArrayList<VisitBank>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            if (run_number.equals("1")) {
                Util.setCount(jsonObject.optString("visit_count", "0"));
                JSONArray jsonArray = new JSONArray(
                        jsonObject.getString("bank"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    VisitBank visit = new VisitBank();
                    JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                    visit.setBank_id(jsonObj.optString("bank_id", ""));
                    visit.setBank_name(jsonObj.optString("bank_name", ""));
                    visit.setBranch(jsonObj.optString("branch", ""));
                    visit.setUser_name(jsonObj.optString("user_name", ""));
                    visit.setCard_number(jsonObj.optString("card_number", ""));
                    list.add(visit);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param jsonstr
     * @return Clinic_Doctor
     * @Title: getClinic_Doctor
     * @Description: 医生信息
     */
    public static Clinic_Doctor getClinic_Doctor(String jsonstr) {
        // fastjson binds the whole doctor object onto Clinic_Doctor. The doctor_tag array is then
        // bound separately to Clinic_Doctor_Tag and set on it, so the tag list assigned last is
        // the one the result carries.
        Clinic_Doctor clinic_Doctor = new Clinic_Doctor();
        ArrayList<Clinic_Doctor_Tag> clinic_Doctor_Tags = new ArrayList<Clinic_Doctor_Tag>();
        try {
            String s = Util.removeBOM(jsonstr);
            JSONObject object = new JSONObject(s);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            if (Util.getRun_number().equals("1")) {
                JSONObject doctorjsonObject = object.getJSONObject("doctor");
                // parseObject replaces the instance created above. For a status other than 1, that
                // blank instance is returned, with run_mess stored in Util.
                clinic_Doctor = JSON.parseObject(doctorjsonObject.toString(),
                        Clinic_Doctor.class);
                String doctor_tag = doctorjsonObject.optString("doctor_tag");
                clinic_Doctor_Tags = (ArrayList<Clinic_Doctor_Tag>) JSON
                        .parseArray(doctor_tag, Clinic_Doctor_Tag.class);
                clinic_Doctor.setDoctor_Tags(clinic_Doctor_Tags);
            } else {
                Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clinic_Doctor;

    }

    /**
     * @param jsonstr
     * @return ArrayList<Doctor>
     * @Title: getArray_Doctor
     * @Description: 所有的医生
     */
    public static ArrayList<Doctor> getArray_Doctor(String jsonstr) {
        // Doctors are bound from doctor.item by fastjson. As in getArray_Classroom_sign, the
        // status is read back from Util, and run_mess is stored only when the status is not 1.
        ArrayList<Doctor> doctors = new ArrayList<Doctor>();
        try {
            String s = Util.removeBOM(jsonstr);
            JSONObject object = new JSONObject(s);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            if (Util.getRun_number().equals("1")) {
                JSONObject doctorjsonObject = object.getJSONObject("doctor");
                String item = doctorjsonObject.optString("item");
                doctors = (ArrayList<Doctor>) JSON.parseArray(item,
                        Doctor.class);

            } else {
                Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctors;

    }

    /**
     * @param jsonstr
     * @return Clinicbank
     * @Title: getClinicbank
     * @Description: 提现管理
     */
    public static Clinicbank getClinicbank(String jsonstr) {
        // The bank object is bound whole to Clinicbank, and its count goes to Util. Its item array
        // is bound to Trading and attached, replacing the empty list created here.
        Clinicbank clinicbank = new Clinicbank();
        ArrayList<Trading> tradings = new ArrayList<Trading>();
        try {
            String s = Util.removeBOM(jsonstr);
            JSONObject object = new JSONObject(s);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            if (Util.getRun_number().equals("1")) {
                JSONObject doctorjsonObject = object.getJSONObject("bank");
                Util.setCount(doctorjsonObject.optString("count", ""));
                clinicbank = JSON.parseObject(doctorjsonObject.toString(),
                        Clinicbank.class);
                String item = doctorjsonObject.optString("item");
                tradings = (ArrayList<Trading>) JSON.parseArray(item,
                        Trading.class);
                clinicbank.setTradings(tradings);
            } else {
                Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clinicbank;

    }

    /**
     * @param jsonstr
     * @return List<VisitListBean>
     * @Title: getVisitDate
     * @Description: 创建出诊医生
     */
    public static List<VisitListBean> getVisitDate(String jsonstr) {
        // The count is stored before the status check, so visit_count reaches Util even when
        // run_number is not 1. The visit array is bound with fastjson only when the status is 1.
        List<VisitListBean> visitList = new ArrayList<VisitListBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            Util.setCount(jsonObject.optString("visit_count", ""));
            if (Util.getRun_number().equals("1")) {
                visitList = JSON.parseArray(jsonObject.optString("visit", ""),
                        VisitListBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return visitList;
    }

    /**
     * @param jsonstr
     * @return List<HospitalListBean>
     * @Title: getVisitHospital
     * @Description: 编辑出诊，执业地点
     */
    public static List<HospitalListBean> getVisitHospital(String jsonstr) {
        // There is no status check: visit_hospital is bound to HospitalListBean whatever
        // run_number says, and the result of parseArray replaces the empty list created here.
        List<HospitalListBean> hospitalList = new ArrayList<HospitalListBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            Util.setCount(jsonObject.optString("visit_count", ""));
            hospitalList = JSON.parseArray(
                    jsonObject.optString("visit_hospital", ""),
                    HospitalListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hospitalList;
    }

    /**
     * @param jsonstr
     * @return OrderDetail
     * @Title: getOrderDetail
     * @Description: 订单详情
     */
    public static OrderDetail getOrderDetail(String jsonstr) {
        // There is no status check here either. The order object is required, and its fields,
        // including next_id and last_id, are copied as strings; user_birthday is stored through
        // setYears.
        OrderDetail detail = new OrderDetail();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject numberjsonObject = jsonObject.getJSONObject("query");
            String run_number = numberjsonObject.optString("run_number", "");
            Util.setRun_number(run_number);
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONObject orderjsonObject = jsonObject.getJSONObject("order");
            detail.setName(orderjsonObject.optString("user_name", ""));
            detail.setPhone(orderjsonObject.optString("user_phone", ""));
            detail.setYears(orderjsonObject.optString("user_birthday", ""));
            detail.setOrder_time(orderjsonObject.optString("order_time", ""));
            detail.setDetail(orderjsonObject.optString("order_memo", ""));
            detail.setNext_id(orderjsonObject.optString("next_id", ""));
            detail.setLast_id(orderjsonObject.optString("last_id", ""));
            detail.setState(orderjsonObject.optString("state", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 按科室ID获取该科室下的疾病列表
     */
    public static ArrayList<Clinic_Doctor_Tag> getDiseaseList(String jsonstr,
                                                              String department_id) {
        // Walks every department and appends the diseases of each one whose department_id equals
        // the argument, in array order. If two departments share the id, their disease lists are
        // concatenated. A null department_id matches none, so the list stays empty.
        ArrayList<Clinic_Doctor_Tag> infolist = new ArrayList<Clinic_Doctor_Tag>();

        try {
            JSONObject object = new JSONObject(jsonstr);
            JSONObject numberjsonObject = object.getJSONObject("query");
            Util.setRun_number(numberjsonObject.optString("run_number", ""));
            Util.setRun_mess(numberjsonObject.optString("run_mess", ""));
            JSONArray jsonArray = new JSONArray(object.getString("department"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
                // The comparison is exact, case-sensitive string equality, and the scan does not
                // stop at the first match.
                if (jsonObj.optString("department_id", "").equals(department_id)) {
                    JSONArray jsonArray1 = new JSONArray(
                            jsonObj.getString("disease"));
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObj1 = (JSONObject) jsonArray1.opt(j);
                        Clinic_Doctor_Tag disease = new Clinic_Doctor_Tag();
                        disease.setDisease_id(jsonObj1
                                .optString("disease_id", ""));
                        disease.setDisease_name(jsonObj1.optString(
                                "disease_name", ""));
                        infolist.add(disease);
                    }
                }

            }
            return infolist;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infolist;
    }

}
