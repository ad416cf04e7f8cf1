/*
 * Holds one visit reservation's id, state and booked time as Strings. It is Serializable so it can
 * travel through Java serialization, and without a declared serialVersionUID any change to its
 * fields breaks reading older serialized copies.
 */
package com.elrivia.pregnant.doctor.model;

import java.io.Serializable;

/**
 * 出诊预约
 */
public class VisitUser implements Serializable {
	private String reservation_id;//预约id
	private String reservation_state;//预约状态
	private String reservation_time;//预约时间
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
