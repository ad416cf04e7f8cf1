package com.elrivia.pregnant.doctor.model;

/**
 * A practice place of a visit slot (visit_date_hospital.php), bound by fastjson.
 */
public class HospitalListBean {

    private String id; //slot id sent to visit_add
    private String hospital_name;
    private String hospital_address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }
}
