/*
 * Encrypts UTF-8 text into Base64 cipher text and decrypts it back, building a fresh cipher for
 * each call. Both directions must use the same key string.
 */
package com.milavo.taobao.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES with an 8-character key; cipher text travels as Base64.
 */
public final class CryptoUtils {

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// A key whose UTF-8 form is shorter than 8 bytes makes init throw InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
		return cipher;
	}

	public static String encrypt(String text, String key) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String text, String key) throws Exception {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
		// wrapped input still decodes.
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text));
		return new String(out, StandardCharsets.UTF_8);
	}
}
