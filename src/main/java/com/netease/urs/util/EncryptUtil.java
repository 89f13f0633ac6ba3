/*
 * Computes the lowercase hex MD5 of a string's default-charset bytes through one shared
 * MessageDigest created on first use.
 */
package com.netease.urs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtil{
	private static MessageDigest digest = null;

	/**
	 * Bytes below 0x10 get a leading zero, so each byte gives exactly two digits, e.g. 0x0a gives
	 * "0a".
	 */
	public final static String encodeHex(byte[] bytes) {
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		int i;
		for (i = 0; i < bytes.length; i++) {
			if (((int) bytes[i] & 0xff) < 0x10)
				buf.append("0");
			buf.append(Long.toString((int) bytes[i] & 0xff, 16));
		}
		return buf.toString();
	}

	public static void main(String[] args) {
		System.out.println(md5Hex("tmgs@))!"));
	}

	/**
	 * Synchronized because the cached digest is stateful; digest() also resets it for the next
	 * call.
	 */
	public final static synchronized String md5Hex(String key) {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException nsae) {
				System.err.println("Failed to load the MD5 MessageDigest. ");
				nsae.printStackTrace();
			}
		}
		// Now, compute hash.
		digest.update(key.getBytes());
		return encodeHex(digest.digest());
	}
}
