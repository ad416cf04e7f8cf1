/*
 * Sends one multipart POST per call with Commons HttpClient and blocks the calling thread until
 * the reply is read or a timeout ends it. Each call makes its own PostMethod and HttpClient, so
 * calls share no state, and the finally block releases the connection on every path, early returns
 * included. An exception, a non-200 status and a missing body all come back as the same null.
 */
package com.elrivia.pregnant.doctor.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Posts form data to the server as multipart/form-data.
 */
public class NetDataFromService {
	/**
	 * Milliseconds: up to 15 s to open the connection.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Milliseconds: up to 30 s of silence on the socket during the exchange before the read fails.
	 */
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Posts params to url. A param whose name is in fileTags is sent as the file its value
	 * names, and left out when that file does not exist; every other param is sent as UTF-8
	 * text. Returns the reply body on HTTP 200, otherwise null.
	 */
	public static String PostFileByHttp(String url,
			ArrayList<NameValuePair> params, ArrayList<String> fileTags) {
		PostMethod post = null;
		try {
			post = new PostMethod(url);
			// A failed post is not resent.
			post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler(0, false));
			List<Part> parts = new ArrayList<Part>();
			if (params != null) {
				for (NameValuePair param : params) {
					String name = param.getName();
					String value = param.getValue();
					// A name listed in fileTags never falls back to text: a null value, a
					// directory or a missing path just drops the param.
					if (fileTags != null && fileTags.contains(name)) {
						if (value != null) {
							File file = new File(value);
							if (file.isFile()) {
								FilePart filePart = new FilePart(name, file);
								// Binary content: no charset in its Content-Type.
								filePart.setCharSet(null);
								parts.add(filePart);
							}
						}
					} else {
						// A null text value is sent as an empty field rather than dropped, so the
						// server still sees the name.
						parts.add(new StringPart(name, value == null ? "" : value, CHARSET));
					}
				}
			}
			// With no params, or with every file param dropped, the body is a multipart request
			// with no parts.
			post.setRequestEntity(new MultipartRequestEntity(parts
					.toArray(new Part[parts.size()]), post.getParams()));
			// The connection is closed after each request.
			HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
			client.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECT_TIMEOUT);
			client.getHttpConnectionManager().getParams().setSoTimeout(READ_TIMEOUT);
			int status = client.executeMethod(post);
			if (status != HttpStatus.SC_OK) {
				return null;
			}
			InputStream in = post.getResponseBodyAsStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return new String(out.toByteArray(), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (post != null) {
				post.releaseConnection();
			}
		}
	}
}
