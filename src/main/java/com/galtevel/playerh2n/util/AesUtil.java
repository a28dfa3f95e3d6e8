/*
 * Decrypts Base64 text with AES/CBC/NoPadding, using the key string's UTF-8 bytes as the key and
 * associatedData's UTF-8 bytes as the IV. A null key, a key whose length is not 16 characters, an
 * empty input, or any exception gives "".
 */
package com.galtevel.playerh2n.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	public static String decrypt(String src, String key, String associatedData) {
		try {
			if (key == null) {
				Logger.info("Key is null");
				return "";
			}

			if (key.length() != 16) {
				Logger.info("Key lenth on 16");

				return "";
			}

			if (src == null || TextUtils.isEmpty(src)) {
				Logger.info("src is empty");
				return "";
			}

			byte[] raw = key.getBytes("utf-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					new IvParameterSpec(associatedData.getBytes("utf-8")));
			byte[] encrypted = Base64.decode(src, Base64.DEFAULT);

			byte[] originalBytes = cipher.doFinal(encrypted);
			String originalString = new String(originalBytes, "utf-8");

			// Trimming removes leading and trailing characters up to U+0020, so any NUL or space
			// fill left in the last 16-byte block is dropped, since NoPadding strips nothing.
			return originalString.trim();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return "";
	}
}
