/*
 * Backend stand-in (see BackendStub): the in-memory data of one run, loaded from stubs/seed.json.
 * Seed conventions: every value is kept as a string; "@N" is today plus N days (yyyy-MM-dd) and
 * "@N HH:mm" that day at that time (yyyy-MM-dd HH:mm:ss), "@mN" day N of the current month; a bare media name such as "doc1.jpg"
 * (jpg, png, amr, pdf) becomes http://www.doctor-api.example/files/doc1.jpg and the file is
 * generated at start. Uploads are kept in the files directory and served under /files/.
 */
package com.elrivia.pregnant.doctor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {
	static final String FILES_URL = "http://www.doctor-api.example/files/";
	static final String PAGE_URL = "http://www.doctor-api.example/page/";
	private static final Pattern REL_DATE = Pattern.compile("@(m?)([+-]?\\d+)(?: (\\d\\d:\\d\\d))?");
	private static final Pattern MEDIA = Pattern.compile("[\\w-]+\\.(jpg|png|amr|pdf)");

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	final JSONObject settings;
	/** user_key to user_id */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** phone to {code, time millis} */
	private final Map<String, String[]> sms = new HashMap<String, String[]>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	private final File filesDir;
	private final Random random = new Random();
	private int uploads;

	Store(File seed, File filesDir) throws IOException {
		this.filesDir = filesDir;
		filesDir.mkdirs();
		JSONObject root = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
				Feature.OrderedField);
		root.remove("_comment");
		JSONObject s = root.getJSONObject("settings");
		root.remove("settings");
		settings = s == null ? new JSONObject() : (JSONObject) normalize(s);
		for (String name : root.keySet()) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : root.getJSONArray(name)) {
				rows.add((JSONObject) normalize(o));
			}
			tables.put(name, rows);
		}
	}

	// ---- tables

	List<JSONObject> t(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	JSONObject find(String table, String key, String value) {
		for (JSONObject row : t(table)) {
			if (row.getString(key) != null && row.getString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	List<JSONObject> all(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : t(table)) {
			if (value.equals(row.getString(key))) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds a row with a new numeric id in idKey (ids are never reused, also after a delete). */
	JSONObject insert(String table, String idKey, JSONObject row) {
		Integer last = lastIds.get(table);
		int max = last == null ? 0 : last;
		for (JSONObject r : t(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.getString(idKey)));
			} catch (NumberFormatException ignored) {
				// non-numeric ids do not take part
			}
		}
		lastIds.put(table, max + 1);
		row.put(idKey, String.valueOf(max + 1));
		t(table).add(row);
		return row;
	}

	// ---- sessions and SMS codes

	String login(String userId) {
		String key = UUID.randomUUID().toString();
		sessions.put(key, userId);
		return key;
	}

	void logout(String key) {
		sessions.remove(key);
	}

	JSONObject sessionUser(String key) {
		String id = key == null ? null : sessions.get(key);
		return id == null ? null : find("users", "user_id", id);
	}

	/** Makes and keeps a new code; null if one was sent to this phone less than a minute ago. */
	String sendSms(String phone) {
		String[] last = sms.get(phone);
		if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60000) {
			return null;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
		return code;
	}

	String smsCode(String phone) {
		String[] last = sms.get(phone);
		return last == null ? null : last[0];
	}

	/** Checks a code for the phone; a right code is used up. */
	boolean useSms(String phone, String code) {
		String[] last = sms.get(phone);
		if (last == null || code == null || !last[0].equals(code.trim())) {
			return false;
		}
		sms.remove(phone);
		return true;
	}

	// ---- dates

	static String today() {
		return day(0);
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Day n (1-based, at most the month's last day) of the current month. */
	static String monthDay(int n) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(n, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- files

	String saveUpload(byte[] data, String ext) {
		String name = "up" + (++uploads) + "_" + Long.toString(System.currentTimeMillis(), 36) + "." + ext;
		try {
			Files.write(new File(filesDir, name).toPath(), data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return FILES_URL + name;
	}

	File localFile(String name) {
		if (name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			return null;
		}
		File f = new File(filesDir, name);
		return f.isFile() ? f : null;
	}

	/** Seed values: numbers to strings, relative dates to dates, media names to URLs. */
	private Object normalize(Object o) {
		if (o instanceof JSONObject) {
			JSONObject src = (JSONObject) o;
			JSONObject out = new JSONObject(true);
			for (Map.Entry<String, Object> e : src.entrySet()) {
				out.put(e.getKey(), normalize(e.getValue()));
			}
			return out;
		}
		if (o instanceof JSONArray) {
			JSONArray out = new JSONArray();
			for (Object x : (JSONArray) o) {
				out.add(normalize(x));
			}
			return out;
		}
		String s = String.valueOf(o);
		Matcher m = REL_DATE.matcher(s);
		if (m.matches()) {
			int n = Integer.parseInt(m.group(2));
			String d = m.group(1).isEmpty() ? day(n) : monthDay(n);
			return m.group(3) == null ? d : d + " " + m.group(3) + ":00";
		}
		if (MEDIA.matcher(s).matches()) {
			makeMedia(s);
			return FILES_URL + s;
		}
		return s;
	}

	private void makeMedia(String name) {
		File f = new File(filesDir, name);
		if (f.isFile()) {
			return;
		}
		try {
			Files.write(f.toPath(), mediaBytes(name));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] mediaBytes(String name) throws IOException {
		if (name.endsWith(".pdf")) {
			return pdf(name.substring(0, name.length() - 4));
		}
		if (name.endsWith(".amr")) {
			// AMR-NB file: header and 3 s of 12.2 kbit/s frames (20 ms each)
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1));
			for (int i = 0; i < 150; i++) {
				out.write(0x3C);
				out.write(new byte[31]);
			}
			return out.toByteArray();
		}
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		for (int y = 0; y < 96; y++) {
			for (int x = 0; x < 96; x++) {
				img.setRGB(x, y, (x / 24 + y / 24) % 2 == 0 ? color.getRGB() : color.darker().getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** A one-page PDF showing the title. */
	private static byte[] pdf(String title) {
		String text = "BT /F1 24 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- web pages behind the URLs replies carry (news_wap, share links, notices)

	String page(String path) {
		String[] p = path.replace(".html", "").split("/");
		if (p.length != 2) {
			return null;
		}
		String title;
		String body;
		JSONObject row;
		if (p[0].equals("news") && (row = find("news", "news_id", p[1])) != null) {
			title = row.getString("news_title");
			body = row.getString("news_content");
		} else if (p[0].equals("classroom") && (row = find("classrooms", "classroom_id", p[1])) != null) {
			title = row.getString("classroom_name");
			body = row.getString("classroom_date") + " " + row.getString("classroom_addcess") + "<br>"
					+ row.getString("classroom_info");
		} else if (p[0].equals("doctor") && (row = find("users", "user_id", p[1])) != null) {
			title = row.getString("nike_name");
			body = row.getString("doctor_info");
		} else if (p[0].equals("notice") || p[0].equals("gift") || p[0].equals("banner")) {
			title = settings.getString(p[0] + "_title");
			body = settings.getString(p[0] + "_content");
		} else {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + (body == null ? "" : body) + "</p></body></html>";
	}
}
