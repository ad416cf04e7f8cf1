/*
 * Backend stand-in (see BackendStub): the endpoints of www.doctor-api.example/api/v6/<name>.php
 * (doctor app) and /api/common/version.php, computed from the Store and the request.
 * Codes: 1 success, 11 unknown or ended user_key (login expired), others per call.
 * Request formats: question_answer_forestall's question_id is
 * DesUtil's DES/ECB/PKCS5Padding with key "qA7#dk2M" in Base64; course comments are posted to
 * topic_comment_add.php; HttpPostDate.classroom_set posts to classroom_set.php.
 */
package com.elrivia.pregnant.doctor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class DoctorApi extends Api {
	private static final byte[] DES_KEY = "qA7#dk2M".getBytes(StandardCharsets.US_ASCII);

	DoctorApi(Store db) {
		super(db);
		on("user_info", (u, r) -> userInfo(u));
		on("user_key", this::userKey);
		on("user_loginout", (u, r) -> {
			db.logout(r.p("user_key"));
			return ok("退出成功");
		});
		on("user_set_password", this::setPassword);
		on("user_info_set", (u, r) -> r.has("user_job_adept") ? infoSet(u, r) : reUpload(u, r));
		on("user_bank", this::bank);
		on("user_income", (u, r) -> income(u));
		on("feedback", this::feedback);
		on("question_list", this::questionList);
		on("question_answer_forestall", this::grab);
		on("question_info", this::questionInfo);
		on("question_answer", this::answer);
		on("question_report", (u, r) -> questionChange("question_report", u, r));
		on("question_rollback", (u, r) -> questionChange("question_rollback", u, r));
		on("question_state", (u, r) -> questionChange("question_state", u, r));
		on("question_abandon", (u, r) -> named("abandon", db.t("abandon")));
		on("remind_list", this::remindList);
		on("remind_add", this::remindAdd);
		on("message_num", (u, r) -> messageNum(u));
		on("message_my", (u, r) -> messages(u, r, "messages", "message"));
		on("sys_message", (u, r) -> messages(u, r, "sys_messages", "sys_message"));
		on("message_del", (u, r) -> messageChange(true, u, r));
		on("message_read", (u, r) -> messageChange(false, u, r));
		on("news_class_list", (u, r) -> named("news_class", db.t("news_class")));
		on("news_list", (u, r) -> newsList(r));
		on("classroom_list", this::classroomList);
		on("classroom_info", (u, r) -> classroomInfo(r));
		on("topic_comment_list", (u, r) -> topicComments(r));
		on("topic_comment_add", this::topicCommentAdd);
		on("classroom_add", this::classroomAdd);
		on("classroom_set", this::classroomSet);
		on("hospital_doctor", (u, r) -> hospitalDoctors(u));
		on("classroom_sign_list", (u, r) -> classroomSigns(r));
		on("study_class_list", (u, r) -> studyClasses(r));
		on("study_list", (u, r) -> studyList(r));
		on("meeting_list", this::meetingList);
		on("meeting_detial", this::meetingDetail);
		on("meeting_sign_list", (u, r) -> meetingSigns(r));
		on("meeting_sign_email", this::meetingSignEmail);
		on("meeting_comment_list", (u, r) -> meetingComments(r));
		on("meeting_comment_add", this::meetingCommentAdd);
		on("meeting_add", this::meetingAdd);
		on("meeting_file_add", this::meetingFileAdd);
		on("outpatient_list", this::outpatientList);
		on("outpatient_detial", this::outpatientDetail);
		on("outpatient_visit", this::outpatientVisit);
		for (JSONObject q : db.t("questions")) {
			for (String[] d : new String[][] {{"doctor_user_id", "0"}, {"question_state", "0"}, {"question_star", "0"},
					{"question_one", "0"}, {"question_read", "1"}, {"disabled", "0"}, {"question_pic", ""},
					{"question_comment", ""}, {"doctor_comment_tag", ""}, {"question_from", ""}}) {
				if (q.getString(d[0]) == null) {
					q.put(d[0], d[1]);
				}
			}
			if (q.getJSONArray("answers") == null) {
				q.put("answers", new JSONArray());
			}
		}
	}

	JSONObject version() {
		JSONObject v = new JSONObject(true);
		v.put("v", db.settings.getString("version_code"));
		JSONObject app = new JSONObject(true);
		app.put("android_doctor", v);
		JSONObject o = new JSONObject(true);
		o.put("version", app);
		return o;
	}

	/** The calls made before login answer without a session; the rest need a known user_key. */
	@Override
	JSONObject call(String name, BackendStub.Req r) {
		switch (name) {
		case "user_login":
			return login(r);
		case "phone_sms":
			return phoneSms(r);
		case "user_get_password":
			return getPassword(r);
		case "join":
			return join(r);
		case "city_list":
			return cityList(r);
		case "hospital_list":
			return hospitalList(r);
		case "job_title":
		case "office_title":
			return titles(name);
		case "end":
			return ok("");
		default:
			return super.call(name, r);
		}
	}

	private JSONObject userKey(JSONObject u, BackendStub.Req r) {
		return ok("").fluentPut("password", u.getString("password").equals(r.p("password")) ? "Y" : "N");
	}

	// ---- account

	private JSONObject login(BackendStub.Req r) {
		JSONObject u = db.find("users", "username", r.p("username").trim());
		if (r.p("username").trim().isEmpty() || r.p("password").isEmpty()) {
			return reply(12, "请输入用户名和密码");
		}
		if (u == null || !u.getString("password").equals(r.p("password"))) {
			return reply(13, "用户名或密码错误");
		}
		JSONObject user = new JSONObject(true);
		user.put("user_key", db.login(u.getString("user_id")));
		user.put("user_goto", u.getString("user_goto"));
		user.put("id", u.getString("user_id"));
		JSONObject o = ok("登录成功");
		o.put("user", user);
		JSONArray tags = new JSONArray();
		tags.add("doctor");
		if (!s(u, "hospital_id").isEmpty()) {
			tags.add("hospital-" + u.getString("hospital_id"));
		}
		o.put("tag", tags);
		return o;
	}

	private JSONObject phoneSms(BackendStub.Req r) {
		String phone = r.p("phone").trim();
		boolean reg = r.p("type").equals("reg");
		boolean known = db.find("users", "username", phone) != null;
		if (!phoneOk(phone)) {
			// for type "reg" 11 would mean an expired login in the app
			return reg ? reply(12, "手机号码格式不正确") : reply(11, "手机号码格式不正确");
		}
		if (reg && known) {
			return reply(13, "该手机号已注册");
		}
		if (!reg && !known) {
			return reply(14, "该手机号未注册");
		}
		if (db.sendSms(phone) == null) {
			return reply(12, "发送过于频繁，请稍后再试");
		}
		return ok("验证码已发送");
	}

	private JSONObject getPassword(BackendStub.Req r) {
		String phone = r.p("username").trim();
		if (phone.isEmpty() || r.p("password").isEmpty() || r.p("code").trim().isEmpty()) {
			return reply(12, "缺少必填参数");
		}
		JSONObject u = db.find("users", "username", phone);
		if (!phoneOk(phone) || u == null) {
			return reply(11, "用户名无效");
		}
		if (!db.useSms(phone, r.p("code"))) {
			return reply(13, "验证码错误");
		}
		u.put("password", r.p("password"));
		return ok("密码已重置");
	}

	private JSONObject join(BackendStub.Req r) {
		String phone = r.p("join_phone").trim();
		if (r.p("join_name").trim().isEmpty() || phone.isEmpty() || r.p("password").isEmpty()
				|| r.p("code").trim().isEmpty() || r.p("join_hospital").trim().isEmpty()) {
			return reply(12, "请填写完整的注册信息");
		}
		if (!phoneOk(phone)) {
			return reply(12, "手机号码格式不正确");
		}
		if (db.find("users", "username", phone) != null) {
			return reply(13, "该手机号已注册");
		}
		if (!db.useSms(phone, r.p("code"))) {
			return reply(14, "验证码错误");
		}
		JSONObject h = db.find("hospitals", "hospital_name", r.p("join_hospital").trim());
		JSONObject u = new JSONObject(true);
		u.put("username", phone);
		u.put("password", r.p("password"));
		u.put("user_goto", "0");
		u.put("user_authority", "6");
		u.put("nike_name", r.p("join_name").trim());
		u.put("sex", r.p("join_sex"));
		u.put("user_photo", file(r, "photo"));
		u.put("hospital_id", h == null ? "" : h.getString("hospital_id"));
		u.put("hospital_name", r.p("join_hospital").trim());
		u.put("job_title", r.p("join_job"));
		u.put("job_office", r.p("join_office"));
		u.put("job_adept", r.p("adept"));
		u.put("user_memo", r.p("user_memo"));
		u.put("office_tel", r.p("office_tel"));
		u.put("user_student", "1");
		u.put("user_outpatient", "0");
		u.put("user_role_type", "0");
		u.put("doctor_certificate", file(r, "qualification_card"));
		u.put("doctor_workphoto", file(r, "work_card"));
		db.insert("users", "user_id", u);
		return ok("注册成功，资料审核中，请耐心等待");
	}

	private static String file(BackendStub.Req r, String name) {
		String url = r.file(name);
		return url == null ? "" : url;
	}

	private JSONObject hospital(JSONObject u) {
		return db.find("hospitals", "hospital_id", s(u, "hospital_id"));
	}

	private JSONObject userInfo(JSONObject u) {
		JSONObject h = hospital(u);
		JSONObject city = h == null ? null : db.find("cities", "city_id", h.getString("city_id"));
		JSONObject prov = city == null ? null : db.find("cities", "city_id", city.getString("main_id"));
		double income = 0;
		for (JSONObject in : db.all("incomes", "user_id", u.getString("user_id"))) {
			income += dec(in.getString("amount"));
		}
		JSONObject o = pick(u, "user_id", "user_photo", "nike_name");
		o.put("hospital_city", s(city, "city_name"));
		o.put("hospital_id", s(u, "hospital_id"));
		o.put("hospital_name", h == null ? s(u, "hospital_name") : h.getString("hospital_name"));
		o.put("hospital_province", s(prov, "city_name"));
		o.putAll(pick(u, "user_qrcode", "user_code", "user_authority", "user_outpatient", "user_outpatient_price"));
		o.put("user_wallet", money(income));
		o.put("user_student", s(u, "user_student"));
		o.put("city_id", s(city, "city_id"));
		o.put("city_name", s(city, "city_name"));
		o.put("user_memo", s(u, "user_memo"));
		o.put("bank", pick(u.getJSONObject("bank"), "user_name", "user_card_bank", "user_card_bank_address",
				"user_card_num", "user_document_num"));
		JSONObject doctor = pick(u, "income_date", "job_adept", "job_office", "job_title");
		doctor.put("income_sum", money(income));
		doctor.putAll(pick(u, "professional_01", "professional_02", "doctor_certificate", "doctor_workphoto"));
		o.put("doctor", doctor);
		JSONObject gift = new JSONObject(true);
		gift.put("title", db.settings.getString("gift_title"));
		gift.put("content", db.settings.getString("gift_content"));
		gift.put("share_wap", Store.PAGE_URL + "gift/" + u.getString("user_id") + ".html");
		o.put("gift", gift);
		JSONObject notice = new JSONObject(true);
		notice.put("notice_title", db.settings.getString("notice_title"));
		notice.put("notice_wap", Store.PAGE_URL + "notice/1.html");
		o.put("notice", notice);
		return ok("").fluentPut("user", o);
	}

	private JSONObject setPassword(JSONObject u, BackendStub.Req r) {
		if (!u.getString("password").equals(r.p("old_password"))) {
			return reply(12, "原密码错误");
		}
		if (r.p("password").length() < 6 || r.p("password").length() > 20) {
			return reply(13, "新密码长度应为6-20位");
		}
		u.put("password", r.p("password"));
		return ok("密码修改成功");
	}

	/** EditMyDetails: "" leaves a field unchanged. */
	private JSONObject infoSet(JSONObject u, BackendStub.Req r) {
		for (String[] f : new String[][] {{"user_job_adept", "job_adept"}, {"user_outpatient", "user_outpatient"},
				{"user_outpatient_price", "user_outpatient_price"}, {"user_memo", "user_memo"}}) {
			if (!r.p(f[0]).trim().isEmpty()) {
				u.put(f[1], r.p(f[0]).trim());
			}
		}
		if (r.file("user_photo") != null) {
			u.put("user_photo", r.file("user_photo"));
		}
		return ok("修改成功");
	}

	/** ReUpLoadActivity: new documents after a rejection (8 -> 6, 9 -> 7). */
	private JSONObject reUpload(JSONObject u, BackendStub.Req r) {
		String a = s(u, "user_authority");
		if (!a.equals("8") && !a.equals("9")) {
			return reply(12, a.equals("6") || a.equals("7") ? "资料审核中，请勿重复提交" : "资料已审核通过，无需重新上传");
		}
		if (r.files.isEmpty()) {
			return reply(13, "请选择要上传的资料");
		}
		for (String f : new String[] {"user_photo", "doctor_certificate", "doctor_workphoto"}) {
			if (r.file(f) != null) {
				u.put(f, r.file(f));
			}
		}
		u.put("user_authority", a.equals("8") ? "6" : "7");
		return ok("资料已提交，请等待审核");
	}

	private JSONObject bank(JSONObject u, BackendStub.Req r) {
		JSONObject b = pick(null);
		for (String k : new String[] {"user_name", "user_card_bank", "user_card_bank_address", "user_card_num",
				"user_document_num"}) {
			if (r.p(k).trim().isEmpty()) {
				return reply(12, "请填写完整的银行卡信息");
			}
			b.put(k, r.p(k).trim());
		}
		if (!b.getString("user_card_num").matches("\\d{12,19}")) {
			return reply(13, "银行卡号格式不正确");
		}
		if (!b.getString("user_document_num").matches("\\d{17}[\\dXx]|\\d{15}")) {
			return reply(14, "身份证号格式不正确");
		}
		u.put("bank", b);
		return ok("保存成功");
	}

	/** The last 6 months, this month first. */
	private JSONObject income(JSONObject u) {
		JSONArray rows = new JSONArray();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 6; i++) {
			String ym = String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
			double[] sums = new double[4];
			List<String> types = Arrays.asList("question", "classroom", "other", "outpatient");
			for (JSONObject in : db.all("incomes", "user_id", u.getString("user_id"))) {
				int t = types.indexOf(in.getString("type"));
				if (in.getString("date").startsWith(ym) && t >= 0) {
					sums[t] += dec(in.getString("amount"));
				}
			}
			JSONObject m = new JSONObject(true);
			m.put("month", String.valueOf(c.get(Calendar.MONTH) + 1));
			m.put("year", String.valueOf(c.get(Calendar.YEAR)));
			m.put("total", money(sums[0] + sums[1] + sums[2] + sums[3]));
			m.put("question", money(sums[0]));
			m.put("classroom", money(sums[1]));
			m.put("other", money(sums[2]));
			m.put("outpatient", money(sums[3]));
			rows.add(m);
			c.add(Calendar.MONTH, -1);
		}
		return ok("").fluentPut("income", rows);
	}

	private JSONObject feedback(JSONObject u, BackendStub.Req r) {
		String text = r.p("feedback_content").trim();
		if (text.isEmpty() || text.length() > 300) {
			return reply(12, "反馈内容应为1-300字");
		}
		JSONObject f = new JSONObject(true);
		f.put("user_id", u.getString("user_id"));
		f.put("feedback_content", text);
		f.put("feedback_phone", r.p("feedback_phone"));
		f.put("feedback_qq", r.p("feedback_qq"));
		f.put("time", Store.now());
		db.insert("feedback", "feedback_id", f);
		return ok("感谢您的反馈");
	}

	// ---- lookup lists

	private JSONObject cityList(BackendStub.Req r) {
		String main = r.p("main_id").trim().isEmpty() ? "0" : r.p("main_id").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : db.all("cities", "main_id", main)) {
			rows.add(pick(c, "city_id", "city_name"));
		}
		return named("city", rows);
	}

	private JSONObject hospitalList(BackendStub.Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject h : db.all("hospitals", "city_id", r.p("city_id").trim())) {
			rows.add(pick(h, "hospital_id", "hospital_name"));
		}
		return named("hospital", rows);
	}

	private JSONObject titles(String table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : db.t(table)) {
			JSONObject o = new JSONObject(true);
			o.put("name", g.getString("name"));
			o.put("item", g.getJSONArray("item"));
			rows.add(o);
		}
		return named("key", rows);
	}

	// ---- questions

	private JSONObject person(String userId) {
		JSONObject p = db.find("patients", "user_id", userId);
		return p != null ? p : db.find("users", "user_id", userId);
	}

	private static String lastActivity(JSONObject q) {
		JSONArray a = q.getJSONArray("answers");
		return a.isEmpty() ? q.getString("question_date") : a.getJSONObject(a.size() - 1).getString("date");
	}

	private static String lastUser(JSONObject q) {
		JSONArray a = q.getJSONArray("answers");
		return a.isEmpty() ? q.getString("user_id") : a.getJSONObject(a.size() - 1).getString("user_id");
	}

	private JSONObject questionList(JSONObject u, BackendStub.Req r) {
		final boolean mine = r.p("my").equals("Y");
		String star = r.p("star");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : db.t("questions")) {
			if (q.getString("disabled").equals("1")
					|| !q.getString("doctor_user_id").equals(mine ? u.getString("user_id") : "0")
					|| !r.p("qstate").isEmpty() && !q.getString("question_state").equals(r.p("qstate"))) {
				continue;
			}
			int st = num(q.getString("question_star"), 0);
			if (!star.isEmpty() && (star.equals("3") ? st > 3 : st != num(star, -1))) {
				continue;
			}
			rows.add(q);
		}
		final boolean byActivity = r.p("orderby").equals("1");
		rows.sort((a, b) -> byActivity ? lastActivity(b).compareTo(lastActivity(a))
				: b.getString("question_date").compareTo(a.getString("question_date")));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject q : page(rows, r, 10)) {
			JSONObject p = person(q.getString("user_id"));
			JSONObject it = pick(q, "question_id");
			it.put("question_txt", b64(q.getString("question_txt")));
			it.put("question_pic", q.getString("question_pic"));
			it.putAll(pick(p, "user_photo", "user_role_type", "nike_name"));
			it.putAll(pick(q, "question_date", "question_star", "question_comment"));
			it.put("question_change", s(q, "abandon_txt").isEmpty() ? "0" : "1");
			it.putAll(pick(q, "doctor_user_id", "question_one", "question_read", "question_state"));
			it.put("question_last_user", lastUser(q));
			it.put("question_from", q.getString("question_from"));
			JSONObject doctor = new JSONObject(true);
			doctor.put("doctor_name", s(db.find("users", "user_id", q.getString("doctor_user_id")), "nike_name"));
			it.put("doctor", doctor);
			items.add(it);
		}
		JSONObject list = list(rows.size(), items);
		list.put("question_answer_len", db.settings.getString("question_answer_len"));
		list.put("quick_question", db.settings.getString("quick_question"));
		return ok("").fluentPut("question", list);
	}

	/** DesUtil.decrypt: DES/ECB/PKCS5Padding, key "qA7#dk2M", Base64 text; null if it is not such. */
	static String desDecrypt(String text) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY, "DES"));
			byte[] raw = Base64.getMimeDecoder().decode(text.trim().replace(' ', '+'));
			return new String(c.doFinal(raw), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean restricted(JSONObject u) {
		int a = num(s(u, "user_authority"), 0);
		return a >= 6 && a <= 9;
	}

	private JSONObject grab(JSONObject u, BackendStub.Req r) {
		String id = desDecrypt(r.p("question_id"));
		JSONObject q = id == null ? null : db.find("questions", "question_id", id);
		if (q == null || q.getString("disabled").equals("1")) {
			return reply(12, "问题不存在");
		}
		int a = num(s(u, "user_authority"), 0);
		if (a >= 3 && a <= 9) {
			return reply(13, "您暂无抢答权限");
		}
		if (q.getString("question_state").equals("1")) {
			return reply(12, "问题已关闭");
		}
		String owner = q.getString("doctor_user_id");
		if (!owner.equals("0") && !owner.equals(u.getString("user_id"))) {
			return reply(14, "该问题已被其他医生抢答");
		}
		q.put("doctor_user_id", u.getString("user_id"));
		return ok("抢答成功");
	}

	private JSONObject question(BackendStub.Req r) {
		return db.find("questions", "question_id", r.p("question_id").trim());
	}

	private JSONObject questionInfo(JSONObject u, BackendStub.Req r) {
		JSONObject q = question(r);
		if (q == null) {
			return reply(12, "问题不存在");
		}
		if (q.getString("doctor_user_id").equals(u.getString("user_id"))) {
			q.put("question_read", "1");
		}
		JSONObject asker = person(q.getString("user_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject first = new JSONObject();
		first.put("user_type", "1");
		first.put("user_id", q.getString("user_id"));
		first.put("txt", q.getString("question_txt"));
		first.put("pic", q.getString("question_pic"));
		first.put("date", q.getString("question_date"));
		rows.add(first);
		for (Object a : q.getJSONArray("answers")) {
			rows.add((JSONObject) a);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject e : page(rows, r, 1000)) {
			JSONObject who = person(e.getString("user_id"));
			JSONObject h = db.find("hospitals", "hospital_id", s(who, "hospital_id"));
			JSONObject it = pick(q, "question_id");
			it.put("question_txt", b64(s(e, "txt")));
			it.put("question_pic", s(e, "pic"));
			it.put("user_photo", s(who, "user_photo"));
			it.put("nike_name", s(who, "nike_name"));
			it.put("hospital_name", h == null ? s(who, "hospital_name") : h.getString("hospital_name"));
			it.put("user_type", e.getString("user_type"));
			it.put("question_aac", s(e, "aac"));
			it.put("question_aac_lenght", s(e, "aac").isEmpty() ? "0" : s(e, "aac_length"));
			it.put("question_date", s(e, "date"));
			it.putAll(pick(q, "question_star", "question_comment"));
			it.put("user_role_type", s(asker, "user_role_type"));
			it.putAll(pick(q, "question_one", "doctor_comment_tag", "question_state"));
			items.add(it);
		}
		return ok("").fluentPut("question", list(rows.size(), items));
	}

	private JSONObject answer(JSONObject u, BackendStub.Req r) {
		JSONObject q = question(r);
		if (q == null || !q.getString("doctor_user_id").equals(u.getString("user_id"))) {
			return reply(12, "您不是该问题的解答医生");
		}
		if (q.getString("question_state").equals("1")) {
			return reply(13, "问题已关闭");
		}
		String txt = r.p("question_answer_txt").trim();
		String aac = r.file("question_answer_aac");
		if (txt.isEmpty() && aac == null && r.file("question_answer_pic") == null) {
			return reply(14, "回复内容不能为空");
		}
		boolean first = true;
		for (Object a : q.getJSONArray("answers")) {
			first &= !((JSONObject) a).getString("user_type").equals("2");
		}
		int min = num(db.settings.getString("question_answer_len"), 0);
		if (first && aac == null && txt.length() < min) {
			return reply(15, "首次回复不能少于" + min + "字");
		}
		JSONObject a = new JSONObject(true);
		a.put("user_type", "2");
		a.put("user_id", u.getString("user_id"));
		a.put("txt", txt);
		a.put("pic", file(r, "question_answer_pic"));
		a.put("aac", aac == null ? "" : aac);
		a.put("aac_length", aac == null ? "" : r.p("question_answer_aac_length"));
		a.put("date", Store.now());
		q.getJSONArray("answers").add(a);
		return ok("回复成功");
	}

	/** question_report (to the admin), question_rollback (give up), question_state (close with the rating). */
	private JSONObject questionChange(String name, JSONObject u, BackendStub.Req r) {
		JSONObject q = question(r);
		if (q == null || !q.getString("doctor_user_id").equals(u.getString("user_id"))) {
			return reply(12, "您不是该问题的解答医生");
		}
		if (name.equals("question_report")) {
			q.put("disabled", "1");
			return ok("已提交管理员处理");
		}
		if (name.equals("question_state")) {
			q.put("question_state", "1");
			q.put("question_star", r.p("question_star"));
			q.put("question_comment", r.p("question_comment"));
			return ok("问题已关闭");
		}
		String why = r.p("question_abandon_txt").trim();
		if (q.getString("question_one").equals("1") && why.isEmpty()) {
			return reply(13, "请选择放弃原因");
		}
		q.put("doctor_user_id", "0");
		q.put("question_one", "0");
		q.put("question_read", "1");
		q.put("abandon_txt", why);
		return ok(why.isEmpty() ? "已放弃该问题" : "已转给其他医生");
	}

	// ---- reminders and messages

	private static Comparator<JSONObject> newestFirst(final String key) {
		return (a, b) -> s(b, key).compareTo(s(a, key));
	}

	private JSONObject remindList(JSONObject u, BackendStub.Req r) {
		List<JSONObject> rows = db.all("reminds", "user_id", u.getString("user_id"));
		Collections.reverse(rows); // later-added first among reminders of the same second
		rows.sort(newestFirst("remind_date"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject m : page(rows, r, 1000)) {
			JSONObject it = pick(m, "remind_id");
			it.put("remind_txt", b64(m.getString("remind_txt")));
			it.putAll(pick(m, "remind_aac", "remind_aac_length", "remind_pic"));
			it.putAll(pick(u, "user_photo", "nike_name"));
			it.put("remind_date", m.getString("remind_date"));
			items.add(it);
		}
		return ok("").fluentPut("remind", list(rows.size(), items));
	}

	private JSONObject remindAdd(JSONObject u, BackendStub.Req r) {
		String txt = r.p("remind_txt").trim();
		String aac = r.file("remind_aac");
		if (txt.isEmpty() && aac == null && r.file("remind_pic") == null) {
			return reply(12, "提醒内容不能为空");
		}
		JSONObject m = new JSONObject(true);
		m.put("user_id", u.getString("user_id"));
		m.put("remind_txt", txt);
		m.put("remind_aac", aac == null ? "" : aac);
		m.put("remind_aac_length", aac == null ? "" : r.p("remind_aac_length"));
		m.put("remind_pic", file(r, "remind_pic"));
		m.put("remind_date", Store.now());
		db.insert("reminds", "remind_id", m);
		return ok("添加成功");
	}

	private JSONObject messageNum(JSONObject u) {
		JSONObject o = ok("");
		for (String[] t : new String[][] {{"messages", "message"}, {"sys_messages", "sys_message"}}) {
			int unread = 0;
			for (JSONObject m : db.all(t[0], "user_id", u.getString("user_id"))) {
				unread += m.getString(t[1] + "_red").equals("0") ? 1 : 0;
			}
			JSONObject n = new JSONObject();
			n.put("unread", String.valueOf(unread));
			o.put(t[1], n);
		}
		return o;
	}

	private JSONObject messages(JSONObject u, BackendStub.Req r, String table, String prefix) {
		List<JSONObject> rows = db.all(table, "user_id", u.getString("user_id"));
		rows.sort(newestFirst(prefix + "_time"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject m : page(rows, r, 0)) {
			items.add(pick(m, prefix + "_id", prefix + "_txt", prefix + "_type", prefix + "_where", prefix + "_time",
					prefix + "_red"));
		}
		JSONObject o = ok("");
		o.put(prefix, list(rows.size(), items));
		return o;
	}

	/** type 1 = my messages, 0 = system messages; message_id "all" (or "") reads them all. */
	private JSONObject messageChange(boolean delete, JSONObject u, BackendStub.Req r) {
		String prefix = r.p("type").equals("0") ? "sys_message" : "message";
		String id = r.p("message_id").trim();
		boolean all = id.isEmpty() || id.equals("all");
		int n = 0;
		for (Iterator<JSONObject> it = db.t(prefix + "s").iterator(); it.hasNext();) {
			JSONObject m = it.next();
			if (m.getString("user_id").equals(u.getString("user_id"))
					&& (all || m.getString(prefix + "_id").equals(id))) {
				n++;
				if (delete) {
					it.remove();
				} else {
					m.put(prefix + "_red", "1");
				}
			}
		}
		if (n == 0 && !all) {
			return reply(12, "消息不存在");
		}
		return ok(delete ? "删除成功" : "");
	}

	// ---- news

	private JSONObject news(JSONObject n) {
		JSONObject o = pick(n, "news_id", "news_title", "news_form", "news_content", "news_photo", "news_time");
		o.put("news_wap", Store.PAGE_URL + "news/" + n.getString("news_id") + ".html");
		return o;
	}

	private JSONObject newsList(BackendStub.Req r) {
		JSONObject cls = db.find("news_class", "news_class_name", r.p("news_class_name").trim());
		List<JSONObject> rows = cls == null ? new ArrayList<JSONObject>()
				: db.all("news", "news_class_id", cls.getString("news_class_id"));
		rows.sort(newestFirst("news_time"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject n : page(rows, r, 10)) {
			items.add(news(n));
		}
		List<JSONObject> banners = new ArrayList<JSONObject>();
		for (JSONObject n : db.all("news", "banner", "1")) {
			if (cls == null || n.getString("news_class_id").equals(cls.getString("news_class_id"))) {
				JSONObject b = new JSONObject(true);
				b.put("news_banner_id", n.getString("news_id"));
				b.put("news_banner_name", n.getString("news_title"));
				b.put("news_banner_photo", n.getString("news_photo"));
				b.put("news", news(n));
				banners.add(b);
			}
		}
		JSONObject o = ok("");
		o.put("news", list(rows.size(), items));
		o.put("news_banner", array(banners));
		return o;
	}

	// ---- courses

	private JSONObject classroomRow(JSONObject c) {
		JSONObject teacher = db.find("users", "user_id", c.getString("user_id"));
		JSONObject h = db.find("hospitals", "hospital_id", c.getString("hospital_id"));
		JSONObject o = pick(c, "classroom_id", "classroom_name");
		o.put("nike_name", s(teacher, "nike_name"));
		o.putAll(pick(c, "user_id", "classroom_photo"));
		o.put("hospital_name", s(h, "hospital_name"));
		o.putAll(pick(c, "hospital_id", "classroom_date", "classroom_end_date"));
		return o;
	}

	private JSONObject classroomList(JSONObject u, BackendStub.Req r) {
		String me = u.getString("user_id");
		boolean mine = r.p("my").equals("Y");
		String city = r.p("city_id").trim();
		int year = num(r.p("year"), 0);
		int month = num(r.p("month"), 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : db.t("classrooms")) {
			JSONObject h = db.find("hospitals", "hospital_id", c.getString("hospital_id"));
			String d = c.getString("classroom_date");
			if (mine && !c.getString("user_id").equals(me) && !s(c, "creator").equals(me)
					|| !mine && !city.isEmpty() && !city.equals(s(h, "city_id"))
					|| year > 0 && num(d.substring(0, 4), 0) != year
					|| month > 0 && num(d.substring(5, 7), 0) != month) {
				continue;
			}
			rows.add(c);
		}
		rows.sort((a, b) -> a.getString("classroom_date").compareTo(b.getString("classroom_date")));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject c : page(rows, r, 10)) {
			items.add(classroomRow(c));
		}
		JSONObject o = ok("");
		o.put("note", db.settings.getString("classroom_note"));
		o.put("classroom", list(rows.size(), items));
		return o;
	}

	private JSONObject classroomInfo(BackendStub.Req r) {
		JSONObject c = db.find("classrooms", "classroom_id", r.p("classroom_id").trim());
		if (c == null) {
			return reply(12, "课程不存在");
		}
		JSONObject teacher = db.find("users", "user_id", c.getString("user_id"));
		JSONObject h = db.find("hospitals", "hospital_id", c.getString("hospital_id"));
		JSONObject city = h == null ? null : db.find("cities", "city_id", h.getString("city_id"));
		JSONObject o = pick(c, "classroom_id", "classroom_name");
		o.put("classroom_info", b64(c.getString("classroom_info")));
		o.putAll(pick(c, "user_id", "classroom_photo"));
		o.put("hospital_name", s(h, "hospital_name"));
		o.putAll(pick(c, "classroom_date", "classroom_end_date", "classroom_addcess"));
		o.put("nike_name", s(teacher, "nike_name"));
		o.put("totalrows_user", String.valueOf(db.all("classroom_signs", "classroom_id", c.getString("classroom_id")).size()));
		o.put("user_photo", s(teacher, "user_photo"));
		o.put("user_memo", b64(s(teacher, "user_memo")));
		o.put("classroom_url", Store.PAGE_URL + "classroom/" + c.getString("classroom_id") + ".html");
		o.put("hospital_city", s(city, "city_name"));
		return ok("").fluentPut("classroom", o);
	}

	/** Replies in order of posting; "comment_h_*" describe the comment replied to. */
	private JSONObject comments(List<JSONObject> rows, BackendStub.Req r, String idKey, String txtKey,
			String timeKey, String prefix, String outKey) {
		List<JSONObject> ordered = new ArrayList<JSONObject>(rows);
		if (r.p("order").equals("2")) {
			java.util.Collections.reverse(ordered);
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject c : page(ordered, r, 10)) {
			JSONObject u = db.find("users", "user_id", c.getString("user_id"));
			JSONObject h = null;
			for (JSONObject x : rows) {
				if (x.getString(idKey).equals(s(c, "reply_id"))) {
					h = x;
				}
			}
			JSONObject hu = h == null ? null : db.find("users", "user_id", h.getString("user_id"));
			JSONObject it = new JSONObject(true);
			it.put(prefix + "comment_id", c.getString(idKey));
			it.put("comment_txt", s(c, txtKey));
			it.put(prefix + "comment_height", String.valueOf(rows.indexOf(c) + 1));
			it.put(prefix + "comment_time", s(c, timeKey));
			it.put("user_id", s(u, "user_id"));
			it.put("nike_name", s(u, "nike_name"));
			it.put("user_authority", s(u, "user_authority"));
			it.put("user_photo", s(u, "user_photo"));
			it.put("comment_h_id", h == null ? "" : h.getString(idKey));
			it.put("comment_h_txt", s(h, txtKey));
			it.put("comment_h_time", s(h, timeKey));
			it.put("user_h_id", s(hu, "user_id"));
			it.put("user_h_name", s(hu, "nike_name"));
			it.put("user_h_photo", s(hu, "user_photo"));
			it.put("comment_h_height", h == null ? "" : String.valueOf(rows.indexOf(h) + 1));
			if (!prefix.isEmpty()) {
				it.put("topic_comment_photo", s(c, "photo"));
				it.put("topic_comment_photo_small", s(c, "photo"));
			}
			items.add(it);
		}
		JSONObject o = ok("");
		o.put(outKey, list(rows.size(), items));
		return o;
	}

	private List<JSONObject> topicRows(String type, String where) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : db.all("topic_comments", "where_id", where)) {
			if (c.getString("type").equals(type)) {
				rows.add(c);
			}
		}
		return rows;
	}

	private JSONObject topicComments(BackendStub.Req r) {
		return comments(topicRows(r.p("type"), r.p("where_id").trim()), r, "topic_comment_id", "txt", "time",
				"topic_", "topic_comment");
	}

	private JSONObject topicCommentAdd(JSONObject u, BackendStub.Req r) {
		String txt = r.p("topic_comment_txt").trim();
		String where = r.p("where_id").trim();
		if (txt.isEmpty() && r.file("topic_comment_img") == null) {
			return reply(12, "评论内容不能为空");
		}
		if (db.find("classrooms", "classroom_id", where) == null) {
			return reply(13, "课程不存在");
		}
		String reply = r.p("topic_comment_id").trim();
		if (!reply.isEmpty() && db.find("topic_comments", "topic_comment_id", reply) == null) {
			return reply(14, "回复的评论不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("type", r.p("type").isEmpty() ? "2" : r.p("type"));
		c.put("where_id", where);
		c.put("user_id", u.getString("user_id"));
		c.put("txt", txt);
		c.put("time", Store.now());
		c.put("reply_id", reply);
		c.put("photo", file(r, "topic_comment_img"));
		db.insert("topic_comments", "topic_comment_id", c);
		return ok("评论成功");
	}

	private JSONObject classroomAdd(JSONObject u, BackendStub.Req r) {
		if (restricted(u)) {
			return reply(12, "您的资料正在审核，暂不能发布课程");
		}
		String name = r.p("classroom_name").trim();
		String start = dateTime(r.p("classroom_date"));
		String end = dateTime(r.p("classroom_end_date"));
		String info = unb64(r.p("classroom_info"));
		if (name.isEmpty() || name.length() > 20 || r.p("classroom_addcess").trim().isEmpty() || info == null
				|| info.trim().isEmpty() || start == null || end == null || end.compareTo(start) < 0) {
			return reply(13, "请正确填写课程信息");
		}
		if (r.file("classroom_photo") == null) {
			return reply(14, "请上传课程图片");
		}
		JSONObject teacher = db.find("users", "user_id", r.p("classroom_user").trim());
		if (teacher == null) {
			teacher = u;
		}
		JSONObject c = new JSONObject(true);
		c.put("classroom_name", name);
		c.put("user_id", teacher.getString("user_id"));
		c.put("creator", u.getString("user_id"));
		c.put("classroom_photo", r.file("classroom_photo"));
		c.put("hospital_id", s(u, "hospital_id"));
		c.put("classroom_date", start);
		c.put("classroom_end_date", end);
		c.put("classroom_addcess", r.p("classroom_addcess").trim());
		c.put("classroom_info", info);
		db.insert("classrooms", "classroom_id", c);
		return ok("课程发布成功");
	}

	/** MakeSchoolActivity: 12 user type, 13 required, 14 image, 15 course id, 16 already started. */
	private JSONObject classroomSet(JSONObject u, BackendStub.Req r) {
		if (restricted(u)) {
			return reply(12, "你的用户类型不允许执行此操作");
		}
		JSONObject c = db.find("classrooms", "classroom_id", r.p("classroom_id").trim());
		String me = u.getString("user_id");
		if (c == null || !c.getString("user_id").equals(me) && !s(c, "creator").equals(me)) {
			return reply(15, "课程ID无效");
		}
		if (c.getString("classroom_date").compareTo(Store.now()) <= 0) {
			return reply(16, "课程已开始，无法修改");
		}
		String name = r.p("classroom_name").trim();
		String start = dateTime(r.p("classroom_date"));
		String end = dateTime(r.p("classroom_end_date"));
		String info = unb64(r.p("classroom_info"));
		if (name.isEmpty() || name.length() > 20 || r.p("classroom_addcess").trim().isEmpty() || info == null || info.isEmpty()
				|| start == null || end == null || end.compareTo(start) < 0) {
			return reply(13, "必填项不能为空");
		}
		String photo = r.file("classroom_photo");
		if (photo == null) {
			return reply(14, "图片格式错误，或为空");
		}
		c.put("classroom_name", name);
		c.put("classroom_addcess", r.p("classroom_addcess").trim());
		c.put("classroom_info", info);
		c.put("classroom_date", start);
		c.put("classroom_end_date", end);
		c.put("classroom_photo", photo);
		return ok("修改成功");
	}

	private JSONObject hospitalDoctors(JSONObject u) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject d : db.all("users", "hospital_id", s(u, "hospital_id"))) {
			if (!restricted(d) && !s(u, "hospital_id").isEmpty()) {
				items.add(pick(d, "user_id", "nike_name", "user_photo", "job_title", "job_office"));
			}
		}
		return ok("").fluentPut("doctor", list(items.size(), items));
	}

	private JSONObject classroomSigns(BackendStub.Req r) {
		String id = r.p("classroom_id").trim();
		if (db.find("classrooms", "classroom_id", id) == null) {
			return reply(12, "课程不存在");
		}
		List<JSONObject> rows = db.all("classroom_signs", "classroom_id", id);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject x : page(rows, r, 10)) {
			items.add(pick(x, "user_name", "user_phone", "classroom_user_time", "user_photo"));
		}
		return ok("").fluentPut("classroom_sign", list(rows.size(), items));
	}

	// ---- learning

	private JSONObject studyClasses(BackendStub.Req r) {
		String main = r.p("main_id").trim().isEmpty() ? "0" : r.p("main_id").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : db.all("study_class", "main_id", main)) {
			JSONObject it = pick(c, "study_class_id", "study_class_name");
			it.put("study_class_son", db.all("study_class", "main_id", c.getString("study_class_id")).isEmpty() ? "0" : "1");
			rows.add(it);
		}
		return named("study_class", rows);
	}

	private JSONObject studyList(BackendStub.Req r) {
		List<JSONObject> rows = db.all("study", "study_class_id", r.p("study_class_id").trim());
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject x : page(rows, r, 10)) {
			items.add(pick(x, "study_id", "study_name", "study_photo", "study_pdf"));
		}
		return ok("").fluentPut("study", list(rows.size(), items));
	}

	/** meeting_state 0 review, 1 approved, 2 rejected, 3 ended (approved and past its end). */
	private static String meetingState(JSONObject m) {
		String st = m.getString("meeting_state");
		return st.equals("1") && m.getString("meeting_endtime").compareTo(Store.today()) < 0 ? "3" : st;
	}

	private JSONObject meetingRow(JSONObject m, boolean decodedInfo) {
		JSONObject city = db.find("cities", "city_id", m.getString("city_id"));
		JSONObject prov = city == null ? null : db.find("cities", "city_id", city.getString("main_id"));
		JSONObject o = pick(m, "meeting_id", "meeting_title", "meeting_starttime", "meeting_endtime");
		o.put("meeting_info", decodedInfo ? b64(m.getString("meeting_info")) : m.getString("meeting_info"));
		o.put("meeting_people", m.getString("meeting_people"));
		o.put("meeting_people_check", String.valueOf(db.all("meeting_signs", "meeting_id", m.getString("meeting_id")).size()));
		o.putAll(pick(m, "meeting_fee", "meeting_memo", "meeting_sign_time"));
		o.put("meeting_state", meetingState(m));
		o.put("user_id", m.getString("user_id"));
		o.put("province_id", s(prov, "city_id"));
		o.put("city_id", s(city, "city_id"));
		o.put("province_name", s(prov, "city_name"));
		o.put("city_name", s(city, "city_name"));
		o.put("meeting_address", m.getString("meeting_address"));
		return o;
	}

	private JSONObject meetingList(JSONObject u, BackendStub.Req r) {
		boolean index = r.p("key").isEmpty() || r.p("key").equals("index");
		int months = num(r.p("time"), 0);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -months);
		String from = String.format("%tF", c);
		c.add(Calendar.MONTH, 2 * months);
		String to = String.format("%tF", c);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : db.t("meetings")) {
			String st = meetingState(m);
			String start = m.getString("meeting_starttime");
			if ((index ? st.equals("1") || st.equals("3") : m.getString("user_id").equals(u.getString("user_id")))
					&& (months <= 0 || start.compareTo(from) >= 0 && start.compareTo(to) <= 0)) {
				rows.add(m);
			}
		}
		rows.sort(newestFirst("meeting_starttime"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject m : page(rows, r, 10)) {
			items.add(meetingRow(m, false));
		}
		JSONObject o = ok("");
		o.put("meeting", list(rows.size(), items));
		o.put("meeting_banner", array(db.t("meeting_banner")));
		return o;
	}

	private JSONObject meeting(BackendStub.Req r) {
		return db.find("meetings", "meeting_id", r.p("meeting_id").trim());
	}

	private JSONObject meetingDetail(JSONObject u, BackendStub.Req r) {
		JSONObject m = meeting(r);
		if (m == null) {
			return reply(12, "会议不存在");
		}
		JSONObject o = meetingRow(m, true);
		List<JSONObject> files = new ArrayList<JSONObject>();
		for (JSONObject f : db.all("meeting_files", "meeting_id", m.getString("meeting_id"))) {
			files.add(pick(f, "meeting_file_id", "meeting_file_name", "meeting_file"));
		}
		o.put("meeting_file", array(files));
		List<JSONObject> signs = new ArrayList<JSONObject>();
		for (JSONObject x : db.all("meeting_signs", "meeting_id", m.getString("meeting_id"))) {
			if (s(x, "user_id").equals(u.getString("user_id"))) {
				signs.add(pick(x, "meeting_user_id", "meeting_user_name", "meeting_user_commpany", "meeting_user_inserttime"));
			}
		}
		o.put("meeting_sign", array(signs));
		return ok("").fluentPut("meeting", o);
	}

	private JSONObject meetingSigns(BackendStub.Req r) {
		JSONObject m = meeting(r);
		if (m == null) {
			return reply(12, "会议不存在");
		}
		List<JSONObject> rows = db.all("meeting_signs", "meeting_id", m.getString("meeting_id"));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject x : page(rows, r, 0)) {
			items.add(pick(x, "meeting_user_id", "meeting_user_name", "meeting_user_phone", "meeting_user_commpany",
					"meeting_user_department", "meeting_user_job_title", "meeting_user_memo", "meeting_user_inserttime"));
		}
		return ok("").fluentPut("meeting_sign", list(rows.size(), items));
	}

	private JSONObject meetingSignEmail(JSONObject u, BackendStub.Req r) {
		JSONObject m = meeting(r);
		if (m == null || !m.getString("user_id").equals(u.getString("user_id"))) {
			return reply(12, "会议不存在");
		}
		if (!r.p("emial").trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return reply(13, "邮箱格式不正确");
		}
		JSONObject e = new JSONObject(true);
		e.put("meeting_id", m.getString("meeting_id"));
		e.put("email", r.p("emial").trim());
		e.put("time", Store.now());
		db.insert("sent_emails", "email_id", e);
		return ok("报名表已发送至您的邮箱");
	}

	private JSONObject meetingComments(BackendStub.Req r) {
		return comments(db.all("meeting_comments", "meeting_id", r.p("meeting_id").trim()), r, "comment_id",
				"comment_txt", "comment_time", "", "meeting_comment");
	}

	private JSONObject meetingCommentAdd(JSONObject u, BackendStub.Req r) {
		JSONObject m = meeting(r);
		if (m == null) {
			return reply(12, "会议不存在");
		}
		String txt = r.p("comment_txt").trim();
		if (txt.isEmpty()) {
			return reply(13, "评论内容不能为空");
		}
		String to = r.p("comment_id").trim();
		if (!to.isEmpty() && db.find("meeting_comments", "comment_id", to) == null) {
			return reply(14, "回复的评论不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("meeting_id", m.getString("meeting_id"));
		c.put("user_id", u.getString("user_id"));
		c.put("comment_txt", txt);
		c.put("comment_time", Store.now());
		c.put("reply_id", to);
		db.insert("meeting_comments", "comment_id", c);
		return ok("评论成功");
	}

	private JSONObject meetingAdd(JSONObject u, BackendStub.Req r) {
		if (restricted(u)) {
			return reply(12, "您的资料正在审核，暂不能发布会议");
		}
		String start = date(r.p("meeting_starttime"));
		String end = date(r.p("meeting_endtime"));
		String sign = date(r.p("meeting_sign_time"));
		if (r.p("meeting_title").trim().isEmpty() || r.p("meeting_address").trim().isEmpty() || start == null
				|| end == null || sign == null || end.compareTo(start) < 0
				|| db.find("cities", "city_id", r.p("city_id").trim()) == null) {
			return reply(13, "请正确填写会议信息");
		}
		JSONObject m = new JSONObject(true);
		m.put("meeting_title", r.p("meeting_title").trim());
		m.put("meeting_starttime", start);
		m.put("meeting_endtime", end);
		m.put("meeting_sign_time", sign);
		for (String k : new String[] {"meeting_info", "meeting_people", "meeting_fee", "meeting_memo",
				"meeting_address", "city_id", "file_count"}) {
			m.put(k, r.p(k).trim());
		}
		m.put("meeting_state", "0");
		m.put("user_id", u.getString("user_id"));
		db.insert("meetings", "meeting_id", m);
		return ok("会议已提交，请等待审核").fluentPut("meeting_id", m.getString("meeting_id"));
	}

	private JSONObject meetingFileAdd(JSONObject u, BackendStub.Req r) {
		JSONObject m = meeting(r);
		if (m == null || !m.getString("user_id").equals(u.getString("user_id"))) {
			return reply(12, "会议不存在");
		}
		if (r.file("file_path") == null) {
			return reply(13, "请选择图片");
		}
		JSONObject f = new JSONObject(true);
		f.put("meeting_id", m.getString("meeting_id"));
		f.put("meeting_file_name", "图片" + r.p("meeting_num"));
		f.put("meeting_file", r.file("file_path"));
		db.insert("meeting_files", "meeting_file_id", f);
		return ok("上传成功");
	}

	// ---- outpatient bookings

	/**
	 * 1 in progress (waiting for the doctor's time, or confirmed and still ahead), 3 done (the
	 * confirmed day is past), 2 cancelled.
	 */
	private static String outpatientState(JSONObject x) {
		String d = s(x, "doctor_outpatient_date");
		return s(x, "cancelled").equals("1") ? "2" : d.isEmpty() || d.compareTo(Store.today()) >= 0 ? "1" : "3";
	}

	private JSONObject outpatientRow(JSONObject x, boolean detail) {
		JSONObject p = person(x.getString("patient_id"));
		JSONObject ph = db.find("hospitals", "hospital_id", s(p, "hospital_id"));
		JSONObject o = pick(x, "outpatient_id");
		o.put("outpatient_memo", b64(x.getString("outpatient_memo")));
		o.putAll(pick(x, "outpatient_photo"));
		if (!detail) {
			o.put("user_photo", s(p, "user_photo"));
		}
		o.putAll(pick(x, "outpatient_type", "outpatient_date", "outpatient_apm"));
		if (detail) {
			o.put("user_phone", s(p, "user_phone"));
		}
		o.putAll(pick(p, "user_name", "nike_name"));
		if (detail) {
			JSONObject dh = hospital(db.find("users", "user_id", x.getString("doctor_id")));
			o.put("hospital_name", s(dh, "hospital_name"));
		}
		o.put("user_document_num", s(p, "user_document_num"));
		o.put("user_hospital_name", s(ph, "hospital_name"));
		o.put("doctor_outpatient_date", s(x, "doctor_outpatient_date"));
		o.put("doctor_outpatient_apm", s(x, "doctor_outpatient_apm").isEmpty() ? "0" : x.getString("doctor_outpatient_apm"));
		if (detail) {
			o.put("outpatient_address", s(x, "outpatient_address"));
			o.put("outpatient_should_mess", b64(s(x, "outpatient_should_mess")));
			o.put("outpatient_num", s(x, "serial_number"));
		} else {
			o.put("state", outpatientState(x));
		}
		o.put("order", pick(x, "serial_number", "order_number", "order_price"));
		return o;
	}

	private JSONObject outpatientList(JSONObject u, BackendStub.Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject x : db.all("outpatients", "doctor_id", u.getString("user_id"))) {
			if (r.p("state").isEmpty() || outpatientState(x).equals(r.p("state"))) {
				rows.add(x);
			}
		}
		rows.sort((a, b) -> num(b.getString("outpatient_id"), 0) - num(a.getString("outpatient_id"), 0));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject x : page(rows, r, 10)) {
			items.add(outpatientRow(x, false));
		}
		return ok("").fluentPut("outpatient", list(rows.size(), items));
	}

	private JSONObject myOutpatient(JSONObject u, BackendStub.Req r) {
		JSONObject x = db.find("outpatients", "outpatient_id", r.p("outpatient_id").trim());
		return x != null && x.getString("doctor_id").equals(u.getString("user_id")) ? x : null;
	}

	private JSONObject outpatientDetail(JSONObject u, BackendStub.Req r) {
		JSONObject x = myOutpatient(u, r);
		if (x == null) {
			return reply(12, "预约不存在");
		}
		return ok("").fluentPut("outpatient", outpatientRow(x, true));
	}

	private JSONObject outpatientVisit(JSONObject u, BackendStub.Req r) {
		JSONObject x = myOutpatient(u, r);
		if (x == null) {
			return reply(12, "预约不存在");
		}
		if (!s(x, "doctor_outpatient_date").isEmpty()) {
			return reply(13, "该预约已确认就诊时间");
		}
		String d = date(r.p("doctor_outpatient_date"));
		String apm = r.p("doctor_outpatient_apm").trim();
		if (d == null || d.compareTo(Store.today()) < 0 || !apm.matches("[012]")) {
			return reply(14, "请选择有效的就诊时间");
		}
		if (r.p("outpatient_address").trim().isEmpty()) {
			return reply(15, "请填写就诊地址");
		}
		x.put("doctor_outpatient_date", d);
		x.put("doctor_outpatient_apm", apm);
		x.put("outpatient_address", r.p("outpatient_address").trim());
		x.put("outpatient_should_mess", r.p("outpatient_should_mess").trim());
		return ok("已确认就诊时间");
	}
}
