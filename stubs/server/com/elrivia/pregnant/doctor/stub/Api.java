/*
 * Backend stand-in (see BackendStub): helpers shared by the endpoint classes DoctorApi and
 * ClinicApi: the reply envelope {"query":{"run_number","run_mess"}}, paging, Base64, field picking.
 */
package com.elrivia.pregnant.doctor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

class Api {
	/** An endpoint of a logged-in user. */
	interface Handler {
		JSONObject call(JSONObject user, BackendStub.Req r);
	}

	final Store db;
	final java.util.Map<String, Handler> handlers = new java.util.HashMap<String, Handler>();

	Api(Store db) {
		this.db = db;
	}

	void on(String name, Handler h) {
		handlers.put(name, h);
	}

	/** The reply of the named endpoint (11 without a known user_key), or null when there is no such endpoint. */
	JSONObject call(String name, BackendStub.Req r) {
		Handler h = handlers.get(name);
		if (h == null) {
			return null;
		}
		JSONObject u = me(r);
		return u == null ? expired() : h.call(u, r);
	}

	static JSONObject reply(int code, String mess) {
		JSONObject query = new JSONObject(true);
		query.put("run_number", String.valueOf(code));
		query.put("run_mess", mess);
		JSONObject o = new JSONObject(true);
		o.put("query", query);
		return o;
	}

	static JSONObject ok(String mess) {
		return reply(1, mess);
	}

	static JSONObject expired() {
		return reply(11, "登录已过期，请重新登录");
	}

	/** The logged-in user of the request's user_key, or null. */
	JSONObject me(BackendStub.Req r) {
		return db.sessionUser(r.p("user_key"));
	}

	/** A new ordered object with the keys of src ("" where src has none). */
	static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			String v = src == null ? null : src.getString(k);
			o.put(k, v == null ? "" : v);
		}
		return o;
	}

	static String s(JSONObject o, String key) {
		String v = o == null ? null : o.getString(key);
		return v == null ? "" : v;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static double dec(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Money as shown: 120 or 120.5 */
	static String money(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
	}

	/** Decodes Base64 text; null when it is not Base64 of UTF-8 text. */
	static String unb64(String s) {
		try {
			byte[] raw = Base64.getMimeDecoder().decode(s.trim());
			String text = new String(raw, StandardCharsets.UTF_8);
			return s.trim().isEmpty() || text.contains("\uFFFD") ? null : text;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** One page of rows by start_num and page_num (page_num 0 or absent gives the default size). */
	static <T> List<T> page(List<T> rows, BackendStub.Req r, int defSize) {
		int start = Math.max(0, num(r.p("start_num"), 0));
		int size = num(r.p("page_num"), defSize);
		if (size <= 0) {
			size = rows.size();
		}
		if (start >= rows.size()) {
			return rows.subList(0, 0);
		}
		return rows.subList(start, Math.min(rows.size(), start + size));
	}

	/** {count, item:[...]} */
	static JSONObject list(int count, Collection<JSONObject> items) {
		JSONObject o = new JSONObject(true);
		o.put("count", String.valueOf(count));
		o.put("item", new JSONArray(new java.util.ArrayList<Object>(items)));
		return o;
	}

	/** A success reply carrying one array under key. */
	static JSONObject named(String key, Collection<JSONObject> rows) {
		JSONObject o = ok("");
		o.put(key, array(rows));
		return o;
	}

	static JSONArray array(Collection<JSONObject> items) {
		return new JSONArray(new java.util.ArrayList<Object>(items));
	}

	static boolean phoneOk(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** "yyyy-MM-dd HH:mm" with any spacing (and optional seconds) to "yyyy-MM-dd HH:mm"; null if bad. */
	static String dateTime(String s) {
		String t = s.trim().replaceAll("\\s+", " ");
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}) (\\d{1,2}):(\\d{2})(:\\d{2})?").matcher(t);
		if (!m.matches()) {
			return null;
		}
		return String.format("%s-%02d-%02d %02d:%s", m.group(1), num(m.group(2), 0), num(m.group(3), 0),
				num(m.group(4), 0), m.group(5));
	}

	/** "yyyy-MM-dd" (leniently 1-digit month/day) to "yyyy-MM-dd"; null if bad. */
	static String date(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})")
				.matcher(s.trim());
		if (!m.matches()) {
			return null;
		}
		return String.format("%s-%02d-%02d", m.group(1), num(m.group(2), 0), num(m.group(3), 0));
	}
}
