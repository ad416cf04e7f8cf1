/*
 * Holds app-wide mutable state in public static fields alongside stateless helpers. The state
 * covers a note, supplementary text, edit-complete flags for two screens, the current Hospital, a
 * type marker, a serial number and a consult count. Every caller shares one copy for the life of
 * the process, so any screen can read what another set, and the getters and setters add no checks.
 * getPublicParams gathers the device and app helpers below (version, MAC, IMEI, IMSI, locale, OS,
 * model, screen, network, channel, stored UUID and an MD5 fingerprint) into the common request
 * parameters. The rest covers keyboard control, a weak-reference bitmap cache, hex MD5, a
 * hand-rolled Base64, sex code mapping and age text from a birth date.
 */
package com.elrivia.pregnant.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrivia.pregnant.doctor.db.MyPreferences;
import com.elrivia.pregnant.doctor.model.Hospital;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.httpclient.NameValuePair;

public class Util {
	public static String note = "";// 备注内容
	public static String run_mess = "";// 备注内容
	public static boolean isEditMy = false;// 我的界面是否提交完成
	public static boolean isEditManage = false;// 管理界面是否提交完成
	public static Hospital hospital = null;//所在医院

	/**
	 * 备注
	 */
	public static String getNote() {
		return note;
	}
	public static void setNote(String note) {
		Util.note = note;
	}
	/**
	 * 补充说明
	 */
	public static String getRun_mess() {
		return run_mess;
	}
	public static void setRun_mess(String run_mess) {
		Util.run_mess = run_mess;
	}
	/**
	 * 我的界面修改是否完成
	 */
	public static boolean isEditMy() {
		return isEditMy;
	}
	public static void setEditMy(boolean isEditMy) {
		Util.isEditMy = isEditMy;
	}
	/**
	 * 管理界面是否完成
	 * @return true:完成  false:未完成
	 */
	public static boolean isEditManage() {
		return isEditManage;
	}
	public static void setEditManage(boolean isEditManage) {
		Util.isEditManage = isEditManage;
	}
	/**
	 * 所在医院
	 */
	public static Hospital getHospital() {
		return hospital;
	}
	public static void setHospital(Hospital hospital) {
		Util.hospital = hospital;
	}
	
	/**
	 * 标记 (默认值是:1)
	 */
	public static String type = "1";
	public static String getType() {
		return type;
	}
	public static void setType(String type) {
		Util.type = type;
	}
	
	/**
	 * 流水号
	 */
	public static String run_number = "";
	public static String getRun_number() {
		return run_number;
	}
	public static void setRun_number(String run_number) {
		Util.run_number = run_number;
	}
	
	/**
	 * 咨询人数
	 */
	public static String count = "0";
	public static String getCount() {
		return count;
	}
	public static void setCount(String count) {
		Util.count = count;
	}
	
	/**
	 * 隐藏键盘
	 * @param ctx
	 * @param view
	 */
	public static void closeKeyboard(Context ctx, View view) {
		// The view only supplies its window token; flag 0 asks for the keyboard to be hidden
		// without conditions.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 打开键盘
	 * @param ctx
	 * @param view
	 */
	public static void popupKeyboard(Context ctx, View view) {
		// Focus is requested first because the input method shows only for the view that holds
		// focus.
		view.setFocusable(true);
    view.requestFocus();
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		// A keyboard opened with SHOW_FORCED is not hidden implicitly; it stays up until a call
		// such as closeKeyboard hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * Maps an image URL to a weak reference, so the cache never keeps a bitmap alive; once the
	 * bitmap is collected its entry stays but yields null. Entries go away only through
	 * clearimageCache or when the same URL is put again.
	 */
	private static HashMap<String, WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();
	public static Bitmap getLocalImage(String url) {
		// Returns null both for an unknown URL and for one whose bitmap was collected, so callers
		// must reload the image in either case.
		Bitmap bitmap = null;
		if (imageCache.containsKey(url)) {
			WeakReference<Bitmap> softReference = imageCache.get(url);
			bitmap = softReference.get();
		}
		return bitmap;
	}
	
	public static void PutimageCache(String mImageUrl, Bitmap bitmap) {
		imageCache.put(mImageUrl, new WeakReference<Bitmap>(bitmap));
	}
	
	public static void clearimageCache() {
		imageCache.clear();
	}
	
	/**
	 * Reads a string from the application's manifest meta-data. It returns null for a null
	 * argument, a missing key, absent meta-data or a failed package lookup, which is silently
	 * swallowed.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}
	
	/***
	 * MD5加码 32位
	 * 
	 * @param str
	 * @return
	 */
	public static String getMD5Str(String str) {
		// Hashes the default-charset bytes of str and writes each digest byte as two uppercase hex
		// digits, high nibble first, so a result is always 32 characters. A null str throws inside
		// the try and returns null.
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] byteArray = str.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(byteArray);
			byte[] md5Bytes = md.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md5Bytes.length;
			char[] chars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md5Bytes[i];
				// A byte is sign-extended to int before the shift, so the & 0xf mask keeps the
				// index within 0..15; byte -93 (0xA3) gives 'A' then '3'.
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(chars);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Returns "width,height" in pixels; the cast requires ctx to be an Activity, otherwise a
	 * ClassCastException escapes.
	 */
	public static String getDisplayMetrics(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "," + dm.heightPixels;
	}
	
	/**
	 * URL-decodes as UTF-8; any failure, including a null str, is printed and yields the empty
	 * string rather than null.
	 */
	public static String getString(String str) {
		String newstr = "";
		try {
			newstr = URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			System.out.println("===URL编码转换" + e);
		}
		return newstr;
	}
	
	/**
	 * Maps a numeric code to a label: 1 male, 2 female, and 0 or any other value the undisclosed
	 * label.
	 */
	public static String getSex(int i) {
		String newstr;
		if (0 == i) {
			newstr = "保密";
		} else if (1 == i) {
			newstr = "男";
		} else if (2 == i) {
			newstr = "女";
		} else {
			newstr = "保密";
		}
		return newstr;
	}
	
	/**
	 * Inverse of getSex: any text other than the two labels, including the undisclosed label,
	 * becomes "0"; a null str throws NullPointerException.
	 */
	public static String setSex(String str) {
		String newstr;
		if (str.equals("男")) {
			newstr = "1";
		} else if (str.equals("女")) {
			newstr = "2";
		} else {
			newstr = "0";
		}
		return newstr;
	}

	/**
	 * 设置公共请求参数
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<NameValuePair> getPublicParams(Context context) {
		// Builds the parameter list sent with requests; it needs a stored user in MyPreferences,
		// and an Activity context for ws, otherwise getScreen falls back to its default.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("user_key", MyPreferences.getUser(context).getUser_key()));
		params.add(new NameValuePair("cv", getVersionName(context)));
		// A null MAC result is replaced by the all-zero placeholder so the macaddr value is never
		// null.
		if (getMacAddress(context) == null) {
			params.add(new NameValuePair("macaddr", "00-00-00-00-00-00"));
		} else {
			params.add(new NameValuePair("macaddr", getMacAddress(context)));
		}
		params.add(new NameValuePair("imei", getImei(context)));
		params.add(new NameValuePair("imsi", getImsi(context)));
		params.add(new NameValuePair("lan", getLanguage()));
		params.add(new NameValuePair("os", getOsType()));
		params.add(new NameValuePair("ua", getPhoneType()));
		params.add(new NameValuePair("app", "doctor"));
		params.add(new NameValuePair("appid", context.getPackageName()));
		params.add(new NameValuePair("ws", getScreen(context)));
		params.add(new NameValuePair("phonetype", "android"));
		// Any case where NetworkUtil.isWifi is false, including no connection, is reported as
		// gprs.
		if (NetworkUtil.isWifi(context)) {
			params.add(new NameValuePair("networktype", "wifi"));
		} else {
			params.add(new NameValuePair("networktype", "gprs"));
		}
		params.add(new NameValuePair("con", getHaiwanVersion(context)));
		
		// The pkey is created once: on first use a random UUID is stored in preferences, and both
		// branches then send the stored value, so it stays the same for as long as preferences are
		// kept.
		if(MyPreferences.getUUID(context).equals(""))
		{
			MyPreferences.setUUID(context, getUid());

			params.add(new NameValuePair("pkey", MyPreferences.getUUID(context)));
		}
		else
		{
			params.add(new NameValuePair("pkey", MyPreferences.getUUID(context)));
		}
		// The fingerprint is recomputed from device identifiers on every call.
		params.add(new NameValuePair("qniqueness", getQniqueness(context)));
		return params;
	}

	/**
	 * Returns null when the package lookup fails, after printing the stack trace.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pinfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * The all-zero placeholder survives only if an exception is thrown before the assignment;
	 * otherwise whatever WifiInfo reports, possibly null, is returned.
	 */
	public static String getMacAddress(Context context) {
		String mac = "00-00-00-00-00-00";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mac;
	}

	/**
	 * Formats as language, hyphen and lowercased country, such as "zh-cn"; a locale with no
	 * country ends in a bare hyphen, such as "en-".
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage() + "-"
				+ Locale.getDefault().getCountry().toLowerCase();
	}

	/**
	 * Returns the telephony device ID as it is, which may be null; reading it needs the
	 * phone-state permission.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * A null subscriber ID becomes the empty string, so getQniqueness appends "" for it, whereas a
	 * null IMEI would be appended as the text "null".
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	/**
	 * 系统版本，格式为 android_ 加上 Build.VERSION.RELEASE
	 * 
	 * @return
	 */
	public static String getOsType() {
		return "android_" + getSdkInfo();
	}

	/**
	 * Build.VERSION.SDK is the API level as a string, while getSdkInfo gives the release name.
	 */
	public static String getSdkLevel() {
		return Build.VERSION.SDK;
	}

	public static String getSdkInfo() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns "width*height" with no spaces, unlike the "720 * 1280" fallback used when context is
	 * not an Activity or the lookup throws.
	 */
	public static String getScreen(Context context) {
		String screen = "720 * 1280";
		try {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			screen = display.getWidth() + "*" + display.getHeight();
		} catch (Exception ex) {

		}
		return screen;
	}

	/**
	 * Base64 regroups 8-bit bytes into 6-bit values, each an index into the 64-character CODE_STR.
	 */
	private static final int ORGINAL_LEN = 8;// 原字符的位数
	private static final int NEW_LEN = 6;// 新字符的位数
	private static final String CODE_STR = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";// base64密码字符

	/**
	 * Works on the bit string from getBinStr: each 6 bits become one CODE_STR character, and "="
	 * padding follows. For "Ma" (16 bits) oldByteLen is 2 and newByteLen is 2*4/3 = 2, plus 1 for
	 * the remainder = 3. The groups 010011, 010110 and 0001 give 19, 22 and 4 (after the short
	 * group is shifted), so the result is "TWE=". An empty string gives "".
	 */
	public static String encodeBase64(String str) {
		String binStr = getBinStr(str);
		int oldByteLen = binStr.length() / ORGINAL_LEN;// 原字符串的长度
		int newByteLen = (oldByteLen * 4) / 3;// 编码后的长度
		String appendStr = ""; // 追加到字符串末尾的“=”
		switch (oldByteLen % 3) {
		case 1:
			appendStr = "==";
			newByteLen++;
			break;
		case 2:
			appendStr = "=";
			newByteLen++;
			break;
		}
		String bin = "";
		StringBuilder base64Str = new StringBuilder("");
		for (int k = 0; k < newByteLen; k++) {
			// Only the final group can be shorter than 6 bits; this check keeps substring inside
			// the bit string.
			if ((k + 1) * NEW_LEN > binStr.length()) { // 长度不够时
				bin = binStr.substring(k * NEW_LEN, binStr.length());
			} else { // 截取正常的字符串
				bin = binStr.substring(k * NEW_LEN, (k + 1) * NEW_LEN);
			}
			// 转化为整数
			int intval = Integer.parseInt(bin, 2);
			if (bin.length() < NEW_LEN) {
				// Shifting left pads the short final group with zero bits on the right, so "0001"
				// becomes 000100.
				intval <<= (NEW_LEN - bin.length());
			}
			base64Str.append(CODE_STR.charAt(intval));
		}
		base64Str.append(appendStr);
		return base64Str.toString();
	}

	/**
	 * 将字符转化为二进制字符串
	 */
	public static String getBinStr(String str) {
		// Uses the default charset. Integer.toBinaryString on a negative byte gives 32
		// sign-extended bits, so only the low 8 are kept, while shorter strings are left-padded
		// with zeros: 'a' (97, "1100001") becomes "01100001" and byte -1 becomes "11111111".
		byte[] bytes = str.getBytes();
		StringBuilder sb = new StringBuilder("");
		String bits;
		for (byte c : bytes) {
			bits = Integer.toBinaryString(c);
			if (bits.length() > 8) {
				sb.append(bits.substring(bits.length() - 8,
						bits.length()));
			} else {
				if (bits.length() < 8) { // 长度不足时补零
					for (int k = 0; k + bits.length() < 8; k++) {
						sb.append("0");
					}
					sb.append(bits);
				} else {
					sb.append(bits);
				}
			}
		}
		return sb.toString();
	}

	public static String getUid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Reads the channel name from a fixed manifest meta-data key; it returns null if the key is
	 * absent, and the empty string only when the package lookup fails.
	 */
	public static String getHaiwanVersion(Context context) {
		String con = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			con = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return con;
	}

	/**
	 * Joins IMEI, IMSI, MAC and model with no separators and hashes the result, so a device gives
	 * the same 32-character value while those identifiers stay unchanged.
	 */
	public static String getQniqueness(Context context) {
		StringBuilder ubuf = new StringBuilder();
		ubuf.append(getImei(context));
		ubuf.append(getImsi(context));
		ubuf.append(getMacAddress(context));
		ubuf.append(getPhoneType());
		return getMD5Str(ubuf.toString());
	}

	public static int getRandom() {
		// Math.random() lies in [0,1), so 1 + r*10 lies in [1,11) and the cast truncates it to an
		// integer from 1 to 10 inclusive.
		return (int) (1 + Math.random() * (10 - 1 + 1));
	}
	
    /**
     * Strips one leading U+FEFF byte order mark; null and empty input are returned unchanged.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        if (data.startsWith("\ufeff")) {
            return data.substring(1);
        } else {
            return data;
        }
    }
    
	/**
	 * 根据生日算年龄和月时天
	 * 
	 * @param birthDay 格式 yyyy-MM-dd
	 * @return 例如 2&岁、8&月、2&天
	 */
	public static String getAge(String birthDay) {
		// Compares the year, month and day fields of today and the birth date; results under a
		// year come out in days or months, and larger gaps in completed years.
		String age;
		// Returns "value&unit"; a null, empty or unreadable birthDay gives "0&天".
		if (birthDay != null && !birthDay.equals("")) {
			Calendar cal = Calendar.getInstance();

			if (cal.before(birthDay)) {
				throw new IllegalArgumentException("出生时间大于当前时间!");
			}

			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = sdf.parse(birthDay);
			} catch (ParseException e) {
				e.printStackTrace();
				return "0&天";
			}
			// cal is reused, so after setTime it holds the birth date; the current fields must be
			// read before this line.
			cal.setTime(date);

			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

			int yearMinus = yearNow - yearBirth;
			int monthMinus = monthNow - monthBirth;
			int dayMinus = dayOfMonthNow - dayOfMonthBirth;

			// day
			if (yearMinus == 0) {
				if (monthMinus <= 0) {
					if (dayMinus <= 0) {
						age = "0&天";
					} else {
						age = dayMinus + "&天";

					}
				} else {
					// A one-month gap adds the days left in the birth month to today's day. For
					// example, birth on day 20 of month 3 and today on day 5 of month 4 gives 31 -
					// 20 + 5 = 16&天, and reaching the birth month's length shows 1&月.
					if ((monthNow - monthBirth) > 1) {
						age = monthMinus + "&月";
					} else {
						dayMinus = (getday(yearNow, monthBirth))
								- dayOfMonthBirth + dayOfMonthNow;
						if (dayMinus >= (getday(yearNow, monthBirth))) {
							age = "1&月";
						} else {
							age = dayMinus + "&天";
						}

					}

				}

			} else if (yearMinus > 1) {
				// A year is counted only once today is past the birth month and day. For example,
				// three years on, with the same month and day, this gives 3 - 1 = 2&岁.
				if ((monthNow > monthBirth)
						|| (monthNow == monthBirth && dayOfMonthNow > dayOfMonthBirth)) {
					age = (yearMinus) + "&岁";
				} else {
					age = (yearMinus - 1) + "&岁";
				}

			} else {
				// months counts months across the year boundary: born in month 11 and now in month 2
				// gives 3. 12 means the same month a year on.
				int months = (12 - monthBirth + monthNow);
				// Exactly 12 months lets the day decide between 11&月 and 1&岁; more than 12 means
				// the birthday has already passed this year.
				if (months >= 12) {
					if (months > 12) {
						age = "1&岁";
					} else {
						if (dayOfMonthBirth > dayOfMonthNow) {
							age = "11&月";
						} else {
							age = "1&岁";
						}
					}
				} else {
					// If today's day has not reached the birth day, the current month is not yet
					// complete and is not counted.
					if (dayOfMonthBirth > dayOfMonthNow) {
						age = (months - 1) + "&月";
					} else {
						age = months + "&月";
					}

				}

			}
		} else {
			age = "0&天";
		}
		return age;

	}

	/**
	 * 判断当前月多少天
	 * 
	 * @param year
	 *            年分
	 * @param month
	 *            当前月
	 * @return 当前月多少天
	 */
	public static int getday(int year, int month) {
		// month is 1-based, as getAge passes it, and any month not listed, including values
		// outside 1..12, yields 31. February follows the Gregorian leap rule: year 2000 gives 29
		// and year 1900 gives 28.
		switch (month) {
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		case 2:
			if ((((year % 4) == 0) && ((year % 100) != 0))
					|| ((year % 400) == 0)) {
				return 29;
			} else {
				return 28;
			}
		}
		return 31;
	}
}
