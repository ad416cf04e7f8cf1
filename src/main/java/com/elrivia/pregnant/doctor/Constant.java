/*
 * Shared integer codes; SUCCESS is 1 and PAST_DUE is 11.
 */
package com.elrivia.pregnant.doctor;

public class Constant {

	public static final int SUCCESS = 1;
	public static final int PAST_DUE = 11;

}
