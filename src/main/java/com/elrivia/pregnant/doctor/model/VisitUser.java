package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * A reservation of a visit; reservation_time is "yyyy-MM-dd HH:mm...".
 */
public class VisitUser implements Serializable {

    private String reservation_id;
    private String reservation_state;
    private String reservation_time;

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getReservation_state() {
        return reservation_state;
    }

    public void setReservation_state(String reservation_state) {
        this.reservation_state = reservation_state;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }
}
