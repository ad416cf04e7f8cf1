/*
 * Holds one outpatient appointment request as seen from the doctor side. It covers the patient's
 * identity and contact values, the requested date and half-day slot, the slot the doctor agreed
 * to, the state, the cancellation reason and an attached Order. All scalar values are Strings with
 * no checks, so formats and allowed states are decided by the code that fills and reads them. No
 * constructor is declared, so an instance is created empty through the implicit no-arg constructor
 * and populated with setters. Only order starts non-null.
 */
package com.elrivia.pregnant.doctor.model;

public class Outpatient{
    private String outpatient_num;//门诊号
    private String outpatient_address;//就诊地址
    private String outpatient_should_mess;
    private String user_photo;//用户头像
    /**
     * No set of allowed values is enforced here; setState accepts any string, including null.
     */
    private String state;//订单状态
    private String nike_name;//医生名字
    /**
     * Initialised to a fresh Order, so getOrder returns an object right after construction;
     * setOrder can still replace it with null.
     */
    private Order order=new Order();
    private String outpatient_id;//门诊订单ID
    private String outpatient_memo;//门诊订单备注
    private String outpatient_photo;//门诊预约请求上传的图片
    private String outpatient_type;//门诊预约类型
    /**
     * The requested date and slot live here, and the agreed ones live in doctor_outpatient_date
     * and doctor_outpatient_apm. Recording the doctor's choice therefore leaves the original
     * request intact.
     */
    private String outpatient_date;//门诊预约时间日期
    private String outpatient_apm;//门诊预约时间AM（上午）或者PM（下午）
    private String user_name; //用户姓名
    /**
     * Document number and phone are Strings, so leading zeros and letters are kept exactly as
     * given.
     */
    private String user_document_num;//用户证件号
    private String user_phone;//用户手机号
    /**
     * user_hospital_name and hospital_name are independent fields; nothing in this class copies
     * one into the other, so each must be set on its own.
     */
    private String user_hospital_name;//就诊医院
    private String hospital_name;//就诊医院
    private String outpatient_insert_time;//请求预约时间
    /**
     * Cancellation type and memo stay null until set, and nothing here links them to state, so
     * changing one does not change the other.
     */
    private String cancel_type;//取消订单的类型
    private String cancel_memo;//取消订单的理由
    private String doctor_outpatient_date;//同意后的预约日期
    private String doctor_outpatient_apm;//同意后的预约时间段

    public String getOutpatient_num() {
        return outpatient_num;
    }

    public void setOutpatient_num(String outpatient_num) {
        this.outpatient_num = outpatient_num;
    }

    public String getOutpatient_address() {
        return outpatient_address;
    }

    public void setOutpatient_address(String outpatient_address) {
        this.outpatient_address = outpatient_address;
    }

    public String getOutpatient_should_mess() {
        return outpatient_should_mess;
    }

    public void setOutpatient_should_mess(String outpatient_should_mess) {
        this.outpatient_should_mess = outpatient_should_mess;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Replaces the whole Order reference rather than copying values into the initial instance.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public String getOutpatient_id() {
        return outpatient_id;
    }

    public void setOutpatient_id(String outpatient_id) {
        this.outpatient_id = outpatient_id;
    }

    public String getOutpatient_memo() {
        return outpatient_memo;
    }

    public void setOutpatient_memo(String outpatient_memo) {
        this.outpatient_memo = outpatient_memo;
    }

    public String getOutpatient_photo() {
        return outpatient_photo;
    }

    public void setOutpatient_photo(String outpatient_photo) {
        this.outpatient_photo = outpatient_photo;
    }

    public String getOutpatient_type() {
        return outpatient_type;
    }

    public void setOutpatient_type(String outpatient_type) {
        this.outpatient_type = outpatient_type;
    }

    public String getOutpatient_date() {
        return outpatient_date;
    }

    public void setOutpatient_date(String outpatient_date) {
        this.outpatient_date = outpatient_date;
    }

    public String getOutpatient_apm() {
        return outpatient_apm;
    }

    public void setOutpatient_apm(String outpatient_apm) {
        this.outpatient_apm = outpatient_apm;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_document_num() {
        return user_document_num;
    }

    public void setUser_document_num(String user_document_num) {
        this.user_document_num = user_document_num;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_hospital_name() {
        return user_hospital_name;
    }

    public void setUser_hospital_name(String user_hospital_name) {
        this.user_hospital_name = user_hospital_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getOutpatient_insert_time() {
        return outpatient_insert_time;
    }

    public void setOutpatient_insert_time(String outpatient_insert_time) {
        this.outpatient_insert_time = outpatient_insert_time;
    }

    public String getCancel_type() {
        return cancel_type;
    }

    public void setCancel_type(String cancel_type) {
        this.cancel_type = cancel_type;
    }

    public String getCancel_memo() {
        return cancel_memo;
    }

    public void setCancel_memo(String cancel_memo) {
        this.cancel_memo = cancel_memo;
    }

    public String getDoctor_outpatient_date() {
        return doctor_outpatient_date;
    }

    public void setDoctor_outpatient_date(String doctor_outpatient_date) {
        this.doctor_outpatient_date = doctor_outpatient_date;
    }

    public String getDoctor_outpatient_apm() {
        return doctor_outpatient_apm;
    }

    public void setDoctor_outpatient_apm(String doctor_outpatient_apm) {
        this.doctor_outpatient_apm = doctor_outpatient_apm;
    }
}
