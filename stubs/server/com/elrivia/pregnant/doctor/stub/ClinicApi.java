/*
 * Backend stand-in (see BackendStub): the endpoints of visit.doctor-api.example/index.php?s=api/v1/<name>
 * (clinic app): profile, wallet, bank cards and withdrawals, visit schedule, orders, departments.
 * A visit's half-day is free when the doctor has no active visit then; visit_date_hospital hands
 * out slot ids (date + half-day + place) that visit_add turns into a visit.
 */
package com.elrivia.pregnant.doctor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ClinicApi extends Api {
	private static final List<String> BANKS = Arrays.asList("中国建设银行", "中国农业银行", "中国工商银行", "中国银行", "招商银行");
	/** Days ahead (from tomorrow) a visit can be scheduled. */
	private static final int WINDOW = 30;

	ClinicApi(Store db) {
		super(db);
		on("user_info", (u, r) -> userInfo(u));
		on("user_info_set", this::infoSet);
		on("user_consumption_list", this::wallet);
		on("user_bank_list", (u, r) -> bankList(u));
		on("user_bank_add", this::bankAdd);
		on("user_bank_del", this::bankDel);
		on("user_withdrawals", this::withdraw);
		on("visit_list", this::visitList);
		on("visit_detial", this::visitDetail);
		on("visit_del", this::visitDel);
		on("visit_date", this::visitDates);
		on("visit_date_hospital", this::visitPlaces);
		on("visit_add", this::visitAdd);
		on("order_list", this::orderList);
		on("order_detial", this::orderDetail);
		on("order_visit", this::orderVisit);
		on("department_list", (u, r) -> departments());
	}

	// ---- profile

	private JSONObject userInfo(JSONObject u) {
		JSONObject dep = db.find("departments", "department_id", s(u, "department_id"));
		JSONObject h = db.find("hospitals", "hospital_id", s(u, "hospital_id"));
		JSONObject d = new JSONObject(true);
		d.put("doctor_name", s(u, "nike_name"));
		d.put("doctor_photo", s(u, "user_photo"));
		d.put("department_id", s(u, "department_id"));
		d.put("department_name", s(dep, "department_name"));
		d.put("professional_name", s(u, "job_title"));
		d.put("hospital_name", s(h, "hospital_name"));
		d.put("doctor_attention", s(u, "doctor_attention").isEmpty() ? "0" : u.getString("doctor_attention"));
		d.put("doctor_info", b64(s(u, "doctor_info")));
		d.putAll(pick(u, "doctor_bgimg1", "doctor_bgimg2", "doctor_visiting_card"));
		d.put("share_url", Store.PAGE_URL + "doctor/" + u.getString("user_id") + ".html");
		List<JSONObject> tags = new ArrayList<JSONObject>();
		for (String id : s(u, "disease_ids").split("~")) {
			JSONObject dis = disease(id);
			if (dis != null) {
				tags.add(pick(dis, "disease_id", "disease_name"));
			}
		}
		d.put("doctor_tag", array(tags));
		return ok("").fluentPut("doctor", d);
	}

	private JSONObject disease(String id) {
		for (JSONObject dep : db.t("departments")) {
			for (Object x : dep.getJSONArray("disease")) {
				if (((JSONObject) x).getString("disease_id").equals(id)) {
					return (JSONObject) x;
				}
			}
		}
		return null;
	}

	/** "" leaves a field unchanged; disease_ids is "3~7~...". */
	private JSONObject infoSet(JSONObject u, BackendStub.Req r) {
		String info = r.p("user_info").trim();
		String ids = r.p("disease_ids").trim();
		if (!ids.isEmpty()) {
			List<String> kept = new ArrayList<String>();
			for (String id : ids.split("~")) {
				if (disease(id.trim()) == null) {
					return reply(12, "所选疾病不存在");
				}
				if (!kept.contains(id.trim())) {
					kept.add(id.trim());
				}
			}
			u.put("disease_ids", String.join("~", kept));
		}
		if (!info.isEmpty()) {
			u.put("doctor_info", info);
		}
		return ok("保存成功");
	}

	private JSONObject departments() {
		return named("department", db.t("departments"));
	}

	// ---- wallet, bank cards, withdrawals

	/** Trading types 1, 4, 5 add, 2 and 3 take away. */
	private int balance(JSONObject u) {
		int sum = 0;
		for (JSONObject t : db.all("tradings", "user_id", u.getString("user_id"))) {
			int p = num(t.getString("trading_price"), 0);
			sum += "145".contains(t.getString("trading_type")) ? p : -p;
		}
		return sum;
	}

	private JSONObject wallet(JSONObject u, BackendStub.Req r) {
		List<JSONObject> rows = db.all("tradings", "user_id", u.getString("user_id"));
		rows.sort((a, b) -> b.getString("trading_time").compareTo(a.getString("trading_time")));
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject t : page(rows, r, 10)) {
			items.add(pick(t, "trading_id", "trading_type", "trading_price", "trading_time"));
		}
		JSONObject bank = list(rows.size(), items);
		bank.put("balance", String.valueOf(balance(u)));
		bank.put("card_number", String.valueOf(db.all("bank_cards", "user_id", u.getString("user_id")).size()));
		return ok("").fluentPut("bank", bank);
	}

	private JSONObject bankList(JSONObject u) {
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (JSONObject c : db.all("bank_cards", "user_id", u.getString("user_id"))) {
			cards.add(pick(c, "bank_id", "bank_name", "branch", "user_name", "card_number"));
		}
		JSONObject o = ok("");
		o.put("visit_count", String.valueOf(cards.size()));
		o.put("bank", array(cards));
		return o;
	}

	private JSONObject bankAdd(JSONObject u, BackendStub.Req r) {
		String number = r.p("card_number").replace(" ", "").trim();
		if (!BANKS.contains(r.p("bank_name").trim())) {
			return reply(12, "请选择开户银行");
		}
		if (r.p("branch").trim().isEmpty() || r.p("user_name").trim().isEmpty()) {
			return reply(13, "请填写开户支行和持卡人姓名");
		}
		if (!number.matches("\\d{12,19}")) {
			return reply(14, "银行卡号格式不正确");
		}
		List<JSONObject> mine = db.all("bank_cards", "user_id", u.getString("user_id"));
		if (mine.size() >= 4) {
			return reply(15, "最多只能绑定4张银行卡");
		}
		for (JSONObject c : mine) {
			if (c.getString("card_number").equals(number)) {
				return reply(16, "该银行卡已绑定");
			}
		}
		JSONObject c = new JSONObject(true);
		c.put("user_id", u.getString("user_id"));
		c.put("bank_name", r.p("bank_name").trim());
		c.put("branch", r.p("branch").trim());
		c.put("user_name", r.p("user_name").trim());
		c.put("card_number", number);
		db.insert("bank_cards", "bank_id", c);
		return ok("银行卡添加成功");
	}

	private JSONObject myCard(JSONObject u, BackendStub.Req r) {
		JSONObject c = db.find("bank_cards", "bank_id", r.p("bank_id").trim());
		return c != null && c.getString("user_id").equals(u.getString("user_id")) ? c : null;
	}

	private JSONObject bankDel(JSONObject u, BackendStub.Req r) {
		JSONObject c = myCard(u, r);
		if (c == null) {
			return reply(12, "银行卡不存在");
		}
		db.t("bank_cards").remove(c);
		return ok("删除成功");
	}

	private JSONObject withdraw(JSONObject u, BackendStub.Req r) {
		JSONObject c = myCard(u, r);
		if (c == null) {
			return reply(12, "请选择银行卡");
		}
		int price = num(r.p("price"), -1);
		if (price <= 0) {
			return reply(13, "请输入正确的提现金额");
		}
		if (price > balance(u)) {
			return reply(14, "提现金额不能大于余额");
		}
		JSONObject t = new JSONObject(true);
		t.put("user_id", u.getString("user_id"));
		t.put("trading_type", "2");
		t.put("trading_price", String.valueOf(price));
		t.put("trading_time", Store.now());
		t.put("bank_id", c.getString("bank_id"));
		db.insert("tradings", "trading_id", t);
		return ok("提现申请已提交~预计3个工作日内到账");
	}

	// ---- visits

	private static String half(JSONObject v) {
		return v.getString("visit_starttime").compareTo("1200") < 0 ? "am" : "pm";
	}

	private static boolean active(JSONObject v) {
		return s(v, "visit_cancel").isEmpty();
	}

	private List<JSONObject> visits(JSONObject u) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject v : db.all("visits", "user_id", u.getString("user_id"))) {
			if (active(v)) {
				rows.add(v);
			}
		}
		rows.sort((a, b) -> (a.getString("visit_date") + a.getString("visit_starttime"))
				.compareTo(b.getString("visit_date") + b.getString("visit_starttime")));
		return rows;
	}

	private List<JSONObject> ordersOf(JSONObject v) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : db.all("orders", "visit_id", v.getString("visit_id"))) {
			if (!o.getString("state").equals("2")) {
				rows.add(o);
			}
		}
		return rows;
	}

	private JSONObject visitRow(JSONObject v) {
		JSONObject h = db.find("hospitals", "hospital_id", v.getString("hospital_id"));
		JSONObject o = pick(v, "visit_id", "visit_date", "visit_starttime");
		o.put("visit_starttime_type", half(v));
		o.put("visit_usercount", v.getString("visit_usercount"));
		o.put("visit_ordercount", String.valueOf(ordersOf(v).size()));
		o.put("visit_time_limit", v.getString("visit_time_limit"));
		o.put("hospital_id", v.getString("hospital_id"));
		o.putAll(pick(h, "hospital_name", "hospital_address", "hospital_address_consulting"));
		return o;
	}

	/** The visits of a month (yyyyMM, "" = this month); visit_count is the doctor's total. */
	private JSONObject visitList(JSONObject u, BackendStub.Req r) {
		String ym = r.p("date").trim();
		if (ym.isEmpty()) {
			ym = Store.today().substring(0, 7).replace("-", "");
		}
		List<JSONObject> all = visits(u);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject v : all) {
			if (ym.length() == 6 && v.getString("visit_date").replace("-", "").startsWith(ym)) {
				items.add(visitRow(v));
			}
		}
		JSONObject o = ok("");
		o.put("visit_count", String.valueOf(all.size()));
		o.put("visit", array(items));
		return o;
	}

	private JSONObject myVisit(JSONObject u, BackendStub.Req r) {
		JSONObject v = db.find("visits", "visit_id", r.p("visit_id").trim());
		return v != null && v.getString("user_id").equals(u.getString("user_id")) ? v : null;
	}

	/** The appointment time of an order: visit start plus (serial - 1) times the time per patient. */
	private String visitTime(JSONObject order) {
		JSONObject v = db.find("visits", "visit_id", order.getString("visit_id"));
		String start = v.getString("visit_starttime");
		int min = num(start.substring(0, 2), 8) * 60 + num(start.substring(2), 0)
				+ (num(order.getString("serial"), 1) - 1) * num(v.getString("visit_time_limit"), 10);
		return String.format("%s %02d:%02d:00", v.getString("visit_date"), min / 60, min % 60);
	}

	private JSONObject visitDetail(JSONObject u, BackendStub.Req r) {
		JSONObject v = myVisit(u, r);
		if (v == null) {
			return reply(12, "出诊不存在");
		}
		JSONObject o = visitRow(v);
		o.put("visit_memo", s(v, "visit_memo"));
		o.put("visit_cancel", active(v) && v.getString("visit_date").compareTo(Store.today()) >= 0 ? "Y" : "N");
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject ord : db.all("orders", "visit_id", v.getString("visit_id"))) {
			JSONObject x = new JSONObject(true);
			x.put("reservation_id", ord.getString("order_id"));
			// 1 a booking that stands, 0 a cancelled one
			x.put("reservation_state", ord.getString("state").equals("2") ? "0" : "1");
			x.put("reservation_time", visitTime(ord));
			users.add(x);
		}
		o.put("visit_user", array(users));
		JSONObject reply = ok("");
		reply.put("visit_count", String.valueOf(visits(u).size()));
		reply.put("visit", o);
		return reply;
	}

	private JSONObject visitDel(JSONObject u, BackendStub.Req r) {
		JSONObject v = myVisit(u, r);
		if (v == null) {
			return reply(12, "出诊不存在");
		}
		if (!active(v) || v.getString("visit_date").compareTo(Store.today()) < 0) {
			return reply(13, "该出诊已结束或已停诊");
		}
		if (r.p("visit_cancel").trim().isEmpty()) {
			return reply(14, "请填写停诊原因");
		}
		v.put("visit_cancel", r.p("visit_cancel").trim());
		for (JSONObject ord : ordersOf(v)) {
			ord.put("state", "2");
		}
		return ok("停诊成功");
	}

	private boolean halfFree(JSONObject u, String date, String half) {
		for (JSONObject v : visits(u)) {
			if (v.getString("visit_date").equals(date) && half(v).equals(half)) {
				return false;
			}
		}
		return true;
	}

	private static boolean inWindow(String date) {
		return date.compareTo(Store.day(1)) >= 0 && date.compareTo(Store.day(WINDOW)) <= 0;
	}

	/** The schedulable days (tomorrow to WINDOW days ahead) of a month ("" = this month). */
	private JSONObject visitDates(JSONObject u, BackendStub.Req r) {
		String ym = r.p("date").trim();
		if (ym.isEmpty()) {
			ym = Store.today().substring(0, 7).replace("-", "");
		}
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (int i = 1; i <= WINDOW; i++) {
			String d = Store.day(i);
			if (d.replace("-", "").startsWith(ym)) {
				JSONObject o = new JSONObject(true);
				o.put("date", d);
				o.put("AM", halfFree(u, d, "am") ? "Y" : "N");
				o.put("PM", halfFree(u, d, "pm") ? "Y" : "N");
				days.add(o);
			}
		}
		JSONObject o = ok("");
		o.put("visit_count", String.valueOf(visits(u).size()));
		o.put("visit", array(days));
		return o;
	}

	/** The doctor's places for a free half-day, each with the slot id that visit_add takes. */
	private JSONObject visitPlaces(JSONObject u, BackendStub.Req r) {
		String d = date(r.p("date"));
		String half = r.p("time").equals("2") ? "pm" : "am";
		JSONObject o;
		List<JSONObject> places = new ArrayList<JSONObject>();
		if (d == null || !inWindow(d)) {
			o = reply(12, "该日期不可安排出诊");
		} else if (!halfFree(u, d, half)) {
			o = reply(13, "该时段已安排出诊");
		} else {
			o = ok("");
			for (String hid : s(u, "visit_hospitals").split("~")) {
				JSONObject h = db.find("hospitals", "hospital_id", hid);
				if (h != null) {
					JSONObject p = new JSONObject(true);
					p.put("id", slot(u, d, half, hid));
					p.putAll(pick(h, "hospital_name", "hospital_address"));
					places.add(p);
				}
			}
		}
		o.put("visit_hospital", array(places));
		return o;
	}

	private String slot(JSONObject u, String date, String half, String hid) {
		for (JSONObject s : db.t("visit_slots")) {
			if (s.getString("user_id").equals(u.getString("user_id")) && s.getString("date").equals(date)
					&& s.getString("half").equals(half) && s.getString("hospital_id").equals(hid)) {
				return s.getString("id");
			}
		}
		JSONObject s = new JSONObject();
		s.put("user_id", u.getString("user_id"));
		s.put("date", date);
		s.put("half", half);
		s.put("hospital_id", hid);
		return db.insert("visit_slots", "id", s).getString("id");
	}

	private JSONObject visitAdd(JSONObject u, BackendStub.Req r) {
		JSONObject slot = db.find("visit_slots", "id", r.p("visit_hospital_id").trim());
		if (slot == null || !slot.getString("user_id").equals(u.getString("user_id"))) {
			return reply(12, "请选择执业地点");
		}
		String date = slot.getString("date");
		String half = slot.getString("half");
		if (!inWindow(date) || !halfFree(u, date, half)) {
			return reply(13, "该时段已安排出诊");
		}
		String start = r.p("visit_starttime").trim();
		List<String> starts = half.equals("am") ? Arrays.asList("0800", "0830", "0900")
				: Arrays.asList("1300", "1330", "1400");
		int count = num(r.p("visit_usercount"), 0);
		if (!starts.contains(start) || count < 1 || count > 50
				|| !Arrays.asList("5", "10", "15").contains(r.p("visit_time_limit").trim())) {
			return reply(14, "请正确选择出诊时间和人数");
		}
		JSONObject v = new JSONObject(true);
		v.put("user_id", u.getString("user_id"));
		v.put("hospital_id", slot.getString("hospital_id"));
		v.put("visit_date", date);
		v.put("visit_starttime", start);
		v.put("visit_usercount", String.valueOf(count));
		v.put("visit_time_limit", r.p("visit_time_limit").trim());
		v.put("visit_memo", r.p("visit_memo").trim());
		v.put("visit_cancel", "");
		db.insert("visits", "visit_id", v);
		return ok("出诊信息发布成功");
	}

	// ---- orders: P = unprocessed (state 0, oldest month first), R = processed (state 1, newest first)

	private List<JSONObject> orders(JSONObject u, final boolean pending) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : db.all("orders", "doctor_id", u.getString("user_id"))) {
			if (o.getString("state").equals(pending ? "0" : "1")) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> pending ? visitTime(a).compareTo(visitTime(b)) : visitTime(b).compareTo(visitTime(a)));
		return rows;
	}

	private static String month(String time) {
		return time.substring(0, 7).replace("-", "");
	}

	/** One month per call: the first month with orders from date on (P forwards, R backwards). */
	private JSONObject orderList(JSONObject u, BackendStub.Req r) {
		boolean pending = !r.p("order").equals("R");
		List<JSONObject> rows = orders(u, pending);
		String from = r.p("date").trim();
		String month = null;
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject ord : rows) {
			String m = month(visitTime(ord));
			if (month == null && (from.isEmpty() || (pending ? m.compareTo(from) >= 0 : m.compareTo(from) <= 0))) {
				month = m;
			}
			if (m.equals(month)) {
				JSONObject p = db.find("patients", "user_id", ord.getString("patient_id"));
				JSONObject it = pick(ord, "order_id");
				it.put("visit_time", visitTime(ord));
				it.put("visit_date", visitTime(ord).substring(0, 10));
				it.put("user_name", s(p, "user_name"));
				it.put("order_memo", s(ord, "order_memo"));
				items.add(it);
			}
		}
		JSONObject o = ok("");
		o.put("order_wait", String.valueOf(orders(u, true).size()));
		o.put("order_finish", String.valueOf(orders(u, false).size()));
		o.put("order_ll_date", rows.isEmpty() ? "" : month(visitTime(rows.get(rows.size() - 1))));
		o.put("order", new JSONArray(new ArrayList<Object>(items)));
		return o;
	}

	private JSONObject myOrder(JSONObject u, BackendStub.Req r) {
		JSONObject o = db.find("orders", "order_id", r.p("order_id").trim());
		return o != null && o.getString("doctor_id").equals(u.getString("user_id")) ? o : null;
	}

	private JSONObject orderDetail(JSONObject u, BackendStub.Req r) {
		JSONObject ord = myOrder(u, r);
		if (ord == null) {
			return reply(12, "订单不存在");
		}
		JSONObject p = db.find("patients", "user_id", ord.getString("patient_id"));
		List<JSONObject> same = ord.getString("state").equals("2") ? new ArrayList<JSONObject>()
				: orders(u, ord.getString("state").equals("0"));
		int i = same.indexOf(ord);
		JSONObject d = new JSONObject(true);
		d.put("user_name", s(p, "user_name"));
		d.put("user_phone", s(p, "user_phone"));
		d.put("user_birthday", s(p, "user_birthday"));
		d.put("order_time", visitTime(ord));
		d.put("order_memo", s(ord, "order_memo"));
		d.put("next_id", i >= 0 && i + 1 < same.size() ? same.get(i + 1).getString("order_id") : "");
		d.put("last_id", i > 0 ? same.get(i - 1).getString("order_id") : "");
		d.put("state", ord.getString("state"));
		return ok("").fluentPut("order", d);
	}

	private JSONObject orderVisit(JSONObject u, BackendStub.Req r) {
		JSONObject ord = myOrder(u, r);
		if (ord == null) {
			return reply(12, "订单不存在");
		}
		if (!ord.getString("state").equals("0")) {
			return reply(13, "该订单已处理");
		}
		if (visitTime(ord).substring(0, 10).compareTo(Store.today()) >= 0) {
			return reply(14, "未到就诊日期");
		}
		ord.put("state", "1");
		return ok("已接诊");
	}
}
