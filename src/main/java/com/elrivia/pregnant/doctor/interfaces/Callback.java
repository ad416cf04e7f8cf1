/*
 * One-method callback, generic in the type of result it receives.
 */
package com.elrivia.pregnant.doctor.interfaces;

/**
 * Hands a result back to the caller.
 */
public interface Callback<T> {
	void onCallback(T result);
}
