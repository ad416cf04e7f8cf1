/*
 * Robolectric tests of the request helpers in Util and NetworkUtil: the public params sent with
 * requests, the network type reported for a mobile connection, uppercase MD5 text and Base64
 * encoding. The params helper flattens Util.getPublicParams into a name-to-value map so each test
 * can look values up by name. Only the first test starts the local backend through AppTestSupport;
 * it stores a user through MyPreferences and then reads the params twice to check which values are
 * stable across calls.
 */
package com.elrivia.pregnant.doctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elrivia.pregnant.doctor.AppTestSupport;
import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.User;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Rule
	public final AppTestSupport.Settle settle = new AppTestSupport.Settle();

	/**
	 * Turns the NameValuePair list into a map; if a name appears twice, the later pair wins,
	 * because put replaces the earlier value.
	 */
	private static Map<String, String> params(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> list = Util.getPublicParams(context);
		for (NameValuePair p : list) {
			map.put(p.getName(), p.getValue());
		}
		return map;
	}

	@Test
	public void publicParamsSendTheStoredUserAndStableIds() {
		AppTestSupport.startBackend();
		Context context = RuntimeEnvironment.getApplication();
		// Before any user is stored, user_key is expected to be sent as an empty string rather
		// than left out, since a missing pair would make get return null.
		assertEquals("", params(context).get("user_key"));
		User user = new User();
		user.setUser_key("key-7");
		MyPreferences.setUser(context, user);

		Map<String, String> first = params(context);
		assertEquals("key-7", first.get("user_key"));
		assertEquals("doctor", first.get("app"));
		assertEquals(context.getPackageName(), first.get("appid"));
		assertEquals("wifi", first.get("networktype"));
		assertFalse(first.get("pkey").isEmpty());
		// pkey must be the UUID kept in MyPreferences, not a value made up for each request.
		assertEquals(MyPreferences.getUUID(context), first.get("pkey"));
		// qniqueness must be exactly 32 uppercase hex digits, the same form getMD5Str produces.
		assertTrue(first.get("qniqueness").matches("[0-9A-F]{32}"));
		// A second call must give the same pkey and qniqueness, so both are fixed ids and not
		// per-call values.
		Map<String, String> second = params(context);
		assertEquals(first.get("pkey"), second.get("pkey"));
		assertEquals(first.get("qniqueness"), second.get("qniqueness"));
	}

	@Test
	public void mobileDataWithoutApnInfoHasANetworkType() {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so mTypeName is set by reflection to make the info
		// report MOBILE like a real mobile connection.
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
		// With an LTE subtype and no APN information set, getNetworkType must still return a type,
		// and the test expects 2g.
		assertEquals("2g", NetworkUtil.getNetworkType(context));
	}

	@Test
	public void md5IsUppercaseHex() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Util.getMD5Str("abc"));
		// A null input must give null instead of throwing.
		assertNull(Util.getMD5Str(null));
	}

	/** classroom_info goes up through encodeBase64 and the server reads it as standard Base64. */
	@Test
	public void encodeBase64IsStandardBase64() {
		// The ASCII inputs are 2, 3 and 1 bytes long, so together they cover one padding
		// character, no padding and two padding characters; the last input checks that non-ASCII
		// text is encoded from its UTF-8 bytes.
		for (String s : new String[] {"Ma", "abc", "a", "课堂：孕期营养"}) {
			assertEquals(s, Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)), Util.encodeBase64(s));
		}
	}
}
