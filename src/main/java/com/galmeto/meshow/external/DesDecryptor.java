/*
 * Decrypts text encoded with Base64Decoder's alphabet using DES in CBC mode with PKCS5 padding and
 * a fixed key and IV, and returns the plaintext decoded as UTF-8.
 */
package com.galmeto.meshow.external;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesDecryptor {
	private static String key = "CHANGEME";
	private static byte[] iv = new byte[]{1,2,3,4,5,6,7,8};
	
	public static String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] source = Base64Decoder.decode(str);
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(DesDecryptor.key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// Mode 2 is Cipher.DECRYPT_MODE.
		cipher.init(2, key, zeroIv);
		// If the decoded bytes are not valid ciphertext for this key and padding, doFinal throws
		// BadPaddingException or IllegalBlockSizeException.
		byte[] text = cipher.doFinal(source);
		return new String(text, "utf-8");
	}
}
