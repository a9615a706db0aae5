package com.galmeto.meshow.room.videoplayer;

import java.security.MessageDigest;

import android.util.Base64;

/**
 * The request signing helpers the HTTP code calls: sv signatures and the up/uuid credential
 * encoding (the inverse of MeshowUtil.decodeLoginCredentials).
 */
public final class PlayerEngine {

	private PlayerEngine() {
	}

	/** MD5 of text followed by key, as 32 lowercase hex digits. */
	public static String EncodeMD5(String text, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((String.valueOf(text) + String.valueOf(key)).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Each character's code plus 117 (even positions) or 112 (odd positions) as three digits, the
	 * whole Base64-encoded. For example "1" gives "166" and then "MTY2".
	 */
	public static String EncodeUserNameAndPassword(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			digits.append(String.format("%03d", text.charAt(i) + (i % 2 == 0 ? 117 : 112)));
		}
		return Base64.encodeToString(digits.toString().getBytes(), Base64.NO_WRAP);
	}
}
