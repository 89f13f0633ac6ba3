/*
 * Derives a 128-bit AES key from a client id string and encrypts or decrypts with it, turning
 * ciphertext into uppercase hex and back. The String overloads chain deriveKey, the byte-array
 * cipher call and the hex helpers. decrypt(clientId, hex) expects the hex form that
 * encrypt(clientId, text) returns.
 */
package com.netease.urs.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES加密
 */
public class AES {

	/**
	 * Writes the high nibble, then the low one; masking with 0x0f after the shift keeps sign
	 * extension out, e.g. byte -1 gives "FF".
	 */
	private static void appendHexByte(StringBuffer hexString, byte b) {
		String hex = "0123456789ABCDEF";
		hexString.append(hex.charAt((b >> 4) & 0x0f)).append(hex.charAt(b & 0x0f));
	}
	
	/**
	 * Seeds a SHA1PRNG with the raw bytes and lets KeyGenerator draw a 128-bit key from it,
	 * returning the 16 encoded key bytes.
	 */
	private static byte[] deriveKey(byte[] raw) throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(raw);
		// 初始化AES使用安全随机生成器
		kgen.init(128, sr);
		// 构造AES密钥
		SecretKey skey = kgen.generateKey();
		byte[] raws = skey.getEncoded();
		return raws;
	}
	
	public static String decrypt(String clientId, String plaintext) throws InvalidKeyException, NoSuchAlgorithmException,
	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// getBytes here and new String below both use the platform default charset.
		byte[] key = deriveKey(clientId.getBytes());
		byte[] b = decrypt(key, toByte(plaintext));
		return new String(b);
	}

	public static byte[] decrypt(byte[] key, byte []input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(input);
	}
	
	public static String encrypt(String clientId, String plaintext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] key = deriveKey(clientId.getBytes());
		byte[] data = encrypt(key, plaintext.getBytes());
		return toHex(data);
	}

	public static byte[] encrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// Cipher对象实际完成加/解密操作
		Cipher cipher;
		cipher = Cipher.getInstance("AES");
		// 用密钥/明文初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// 加密
		byte[] encrypted = cipher.doFinal(data);
		return encrypted;
	}

	public static String fromHex(String plaintext) {
		return new String(toByte(plaintext));
	}

	public static byte[] toByte(String hexString) {

		// Reads two hex digits per byte, so an odd trailing digit is dropped and a non-hex pair
		// throws NumberFormatException; byteValue wraps 128-255, e.g. "FF" parses to 255 and is
		// stored as -1.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String toHex(byte[] buf) {
		// A null array yields an empty string rather than an exception.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();
	}
}
