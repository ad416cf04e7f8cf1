/*
 * Static helpers that read the device's active network through ConnectivityManager. Each call
 * queries getActiveNetworkInfo again; nothing is cached. With no active network, isNetwork and
 * isWifi return false, getNetworkType returns "" and getWifiRssi returns null. getNetworkType
 * labels mobile links by the APN name from getExtraInfo and, for some APNs, by subtype.
 */
package com.elrivia.pregnant.doctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络信息工具类
 */
public class NetworkUtil {

	/**
	 * 是否有网络
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetwork(Context context) {

		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which is handled
		// just below.
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		if (null == info || info.equals("")) {
			return false;
		}

		// A network is reported only when it exists and isAvailable() is true.
		if (info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 获取网络类型
	 *
	 * @param context
	 * @return "2g", "3g", "wifi"，无网络时为""
	 */
	public static String getNetworkType(Context context) {

		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (null == info || info.equals("")) {
			return "";
		}

		// 获取wifi网络状态
		if (info.getTypeName().toLowerCase().equals("wifi")) {
			return "wifi";
		} else {
			// 获取手机网络状态
			if (info.getExtraInfo() == "3gnet"
					|| "3gnet".equals(info.getExtraInfo())) {
				if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
					return "2g";
				} else {
					return "3g";
				}
			} else if (info.getExtraInfo() == "cmnet"
					|| "cmnet".equals(info.getExtraInfo())) {
				if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
					return "2g";
				} else {
					return "3g";
				}
			} else if (info.getExtraInfo() == "ctnet"
					|| "ctnet".equals(info.getExtraInfo())) {
				// The ctnet APN is reported as "3g" whatever its subtype.
				return "3g";

			} else {
				// Every other case ends here as "2g": other APNs, a null extra info, or a
				// non-Wi-Fi, non-mobile type.
				return "2g";
			}
		}
	}


	/**
	 * 获取当前网络是cmwap还是3gwap
	 *
	 * @param context
	 */
	public static void getNetWorkInfoType(Context context) {
		ConnectivityManager connectmanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectmanager.getActiveNetworkInfo();
		// 对网络连接状态进行判定
		if (networkinfo != null) {

			networkinfo.getTypeName();

			if (networkinfo.getTypeName()
					.equalsIgnoreCase("MOBILE")
					&& "cmwap".equalsIgnoreCase(networkinfo
					.getExtraInfo())) {
				// 当前使用2G/3G网络,WAP3G和WAP方式.
			} else if (networkinfo.getTypeName()
					.equalsIgnoreCase("MOBILE")
					&& "3gwap".equalsIgnoreCase(networkinfo
					.getExtraInfo())) {
				// 当前使用2G/3G网络,WAP3G和WAP方式.
			} else if (networkinfo.getTypeName()
					.equalsIgnoreCase("MOBILE")
					&& "ctwap".equalsIgnoreCase(networkinfo
					.getExtraInfo())) {
			} else {
				// 当前使用2G,3G网络.
			}
		}
	}


	/**
	 * 获取wifi信号强度
	 *
	 * @param context
	 */
	public static String getWifiRssi(Context context) {
		// Stays null unless the active network is Wi-Fi with a known BSSID.
		String wifiRssi = null;
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (null == info || info.equals("")) {
			return wifiRssi;
		}
		if (info.getTypeName().toLowerCase().equals("wifi")) {

			WifiManager mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// 返回WIFI的连接信息
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
			// getBSSID is null when the radio is not associated with an access point. Strength is
			// calculateSignalLevel's 0–4 bucket for 5 levels and is only logged.
			if (mWifiInfo.getBSSID() != null) {
				// 获取信号强度参数,获取信号强度阈值
				int strength = WifiManager.calculateSignalLevel(
						mWifiInfo.getRssi(), 5);
				// 获取链接速度
				int speed = mWifiInfo.getLinkSpeed();
				// 获取RSSI的数值
				int wifi = mWifiInfo.getRssi();
				System.out.println("链接信号强度[" + strength + "]链接速度 [" + speed
						+ "]");
				System.out.println("获取wifi信号强度" + wifi);
				// Returns the raw RSSI in dBm as text, e.g. -55 becomes "-55".
				wifiRssi = wifi+"";

			}
		}
		return wifiRssi;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		// The type name is uppercased before comparison, so any capitalisation of "wifi" matches.
		if (networkInfo != null
				&& "WIFI".equals(networkInfo.getTypeName().toUpperCase())) {
			return true;
		}
		return false;
	}

}
