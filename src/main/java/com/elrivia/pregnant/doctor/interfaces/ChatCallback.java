/*
 * One-method callback; what each flag value means is set by the caller.
 */
package com.elrivia.pregnant.doctor.interfaces;

/**
 * Hands back a chosen value and a flag telling which choice or position it came from.
 */
public interface ChatCallback {
	void onCallback(String value, int flag);
}
