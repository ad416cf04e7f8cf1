/*
 * Builds the request URL from a base and an api name, posts it through
 * NetDataFromService.PostFileByHttp on a pool thread, then calls back on the UI thread. Subclasses
 * change only the base, through the protected constructor.
 */
package com.elrivia.pregnant.doctor.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.elrivia.pregnant.doctor.http.NetDataFromService;
import com.elrivia.pregnant.doctor.interfaces.Callback;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;

/**
 * Posts params to an api of the main server as soon as it is created, and hands the reply (or
 * null on failure) to the callback on the UI thread. Params named in fileTags are uploaded as
 * the files their values name.
 */
public class AaynctaskUtil extends AsyncTask<Void, Void, String> {
	/**
	 * Ends with a slash, so names are appended as given. For example, name "login" gives this base
	 * followed by "login".
	 */
	private static final String BASE_URL = "http://www.doctor-api.example/api/v6/";

	private final String url;
	private final ArrayList<NameValuePair> params;
	private final ArrayList<String> fileTags;
	private final Callback<String> callback;

	public AaynctaskUtil(Context context, String name,
			ArrayList<NameValuePair> params, ArrayList<String> fileTags,
			Callback<String> callback) {
		this(BASE_URL, name, params, fileTags, callback);
	}

	protected AaynctaskUtil(String baseUrl, String name,
			ArrayList<NameValuePair> params, ArrayList<String> fileTags,
			Callback<String> callback) {
		// All fields are assigned before the task starts below, because doInBackground reads them
		// on another thread.
		this.url = baseUrl + name;
		this.params = params;
		this.fileTags = fileTags;
		this.callback = callback;
		// Callers never call execute(): the post starts here.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		// A failed post returns null, which reaches the callback unchanged.
		return NetDataFromService.PostFileByHttp(url, params, fileTags);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null callback makes the post fire and forget.
		if (callback != null) {
			callback.onCallback(result);
		}
	}
}
