/*
 * Sends the same posts as AaynctaskUtil, to another server base.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;

import com.elrivia.pregnant.doctor.interfaces.Callback;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

/**
 * AaynctaskUtil for the clinic (visit) server's api.
 */
public class ClinicAaynctaskUtil extends AaynctaskUtil {
	private static final String BASE_URL = "http://visit.doctor-api.example/index.php?s=api/v1/";

	public ClinicAaynctaskUtil(Context context, String name,
			ArrayList<NameValuePair> params, ArrayList<String> fileTags,
			Callback<String> callback) {
		// The parent constructor starts the post, so the request begins as soon as this object is
		// built.
		super(BASE_URL, name, params, fileTags, callback);
	}
}
