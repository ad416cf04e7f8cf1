/*
 * Decoding helpers: URL-decoding as UTF-8, and Base64-decoding into a String.
 */
package com.elrivia.pregnant.doctor.utils;

import android.util.Base64;

import java.net.URLDecoder;

public class StringUtil {
    public static String getURLDecoderString(String str) {
        // If decoding fails, the exception is printed and the empty string is returned instead of
        // being thrown.
        String newstr = "";
        try {
            newstr = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            System.out.println("===URL编码转换" + e);
        }
        return newstr;
    }

    public static String base64decode(String msg) {

        // Null or empty input, and input that fails to decode, is returned unchanged; decoded
        // bytes use the platform default charset.
        if (msg != null && !"".equals(msg)) {
            try {
                byte[] b = Base64.decode(msg, Base64.DEFAULT);
                msg = new String(b);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return msg;
    }
}
