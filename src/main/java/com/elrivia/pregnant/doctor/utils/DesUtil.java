/*
 * Encrypts a string with DES using the fixed KEY and returns Base64 text. There is no decrypt, and
 * every checked failure is thrown to the caller.
 */
package com.elrivia.pregnant.doctor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the key agreed with the server; text is UTF-8 and the cipher
 * text is standard Base64.
 */
public class DesUtil {
	private static final String KEY = "qA7#dk2M";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	public static String encrypt(String data) throws Exception {
		// DESKeySpec reads the first 8 bytes of the ASCII-encoded key.
		DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("US-ASCII"));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		// NO_WRAP leaves out line breaks, so the output is one unbroken line.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
