/*
 * Feeds hand-built reply strings to JsonUtil parsers and checks both what they return and what
 * they leave in Util. query builds the status object with run_number and run_mess, which each test
 * nests under "query", with or without a payload.
 */
package com.elrivia.pregnant.doctor.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.model.Clinic_Doctor;
import com.elrivia.pregnant.doctor.model.UserInfo;
import com.elrivia.pregnant.doctor.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope as the parsers hand it to the screens through Util. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	private static String query(String code, String mess) {
		// The values are spliced in without escaping, so they must contain no quotes or
		// backslashes.
		return "{\"run_number\":\"" + code + "\",\"run_mess\":\"" + mess + "\"}";
	}

	@Test
	public void runNumberIsReturnedAndOnlyTheMessageKept() {
		// Util's number is set to 1 first, to show that getrun_Number returns 14 without storing
		// it while the message is stored.
		Util.setRun_number("1");
		assertEquals("14", JsonUtil.getrun_Number("{\"query\":" + query("14", "银行卡号格式不正确") + "}"));
		assertEquals("银行卡号格式不正确", Util.getRun_mess());
		assertEquals("1", Util.getRun_number());
		// A reply that is not the envelope gives null (callers check the reply for null first).
		assertNull(JsonUtil.getrun_Number("<html>502</html>"));
	}

	@Test
	public void clinicRepliesAreReadPastAByteOrderMark() {
		// The leading U+FEFF is a byte order mark, which the parser has to get past to reach the
		// object.
		String ok = "\ufeff{\"query\":" + query("1", "") + ",\"doctor\":{\"doctor_name\":\"王芳\","
				+ "\"doctor_tag\":[{\"disease_id\":\"3\",\"disease_name\":\"妊娠糖尿病\"}]}}";
		Clinic_Doctor doctor = JsonUtil.getClinic_Doctor(ok);
		assertEquals("王芳", doctor.getDoctor_name());
		assertEquals("妊娠糖尿病", doctor.getDoctor_Tags().get(0).getDisease_name());

		// Unlike getrun_Number above, this parser stores both the code and the message of a
		// failing reply in Util.
		JsonUtil.getClinic_Doctor("\ufeff{\"query\":" + query("11", "登录已过期") + "}");
		assertEquals("11", Util.getRun_number());
		assertEquals("登录已过期", Util.getRun_mess());
	}

	@Test
	public void profileWithoutABankCardKeepsTheRest() {
		UserInfo info = JsonUtil.getUserInfo("{\"query\":" + query("1", "") + ",\"user\":{\"nike_name\":\"李医生\","
				+ "\"doctor\":{\"job_title\":\"主治医师\"}}}");
		assertEquals("李医生", info.getUser().getNike_name());
		assertEquals("主治医师", info.getDoctor().getJob_title());
		// With no bank part in the reply, getBank still returns an object, not null.
		assertNotNull(info.getBank());
	}
}
