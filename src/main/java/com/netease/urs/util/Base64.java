/*
 * Encodes bytes to standard Base64 with '=' padding and decodes it back. decode feeds the string
 * through decodeInto into a byte stream, skipping whitespace between four-character groups and
 * stopping at the first padding character.
 */
package com.netease.urs.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Maps a character to its 6-bit value; '=' counts as 0 so padded groups still combine, and any
	 * character outside the alphabet throws RuntimeException.
	 */
	private static int decodeChar(char c) {
		int code;
		if (c >= 'A' && c <= 'Z') {
			code = c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			code = 26 + (c - 'a');
		} else if (c >= '0' && c <= '9') {
			code = 26 + 26 + (c - '0');
		} else {
			switch (c) {
			case '+':
				code = 62;
				break;
			case '/':
				code = 63;
				break;
			case '=':
				code = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}

		return code;
	}

	private static void decodeInto(String s, OutputStream dos) throws IOException {
		int i = 0;
		int len = s.length();
		while (true) {
			// Characters at or below space, newlines included, are skipped only before a group;
			// each group must be four consecutive characters, or charAt runs past the end and
			// throws.
			while ((i < len) && (s.charAt(i) <= ' '))
				i++;
			if (i == len)
				break;

			// Packs four 6-bit values into 24 bits; e.g. "TWE=" gives 19<<18 | 22<<12 | 4<<6,
			// whose top byte is 'M' and middle byte 'a'.
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));

			dos.write((tri >> 16) & 255);
			// A '=' in the third slot means one data byte and in the fourth means two; the loop
			// ends there, so anything after padding is ignored.
			if (s.charAt(i + 2) == '=')
				break;
			dos.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			dos.write(tri & 255);

			i += 4;
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeInto(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	public static String encode(byte[] raw) {
		StringBuffer encoded = new StringBuffer(raw.length * 3 / 2);
		// end is the last index where a full three-byte group can start; for a 5-byte array it is
		// 2, so the loop covers bytes 0-2 and leaves i at 3 for a two-byte tail. An empty array
		// matches no branch and returns "".
		int end = raw.length - 3;
		int i = 0;
		// 先编码完整的三字节组
		for (; i <= end; i += 3) {
			int chunk = ((raw[i] & 0xFF) << 16) | ((raw[i + 1] & 0xFF) << 8)
					| (raw[i + 2] & 0xFF);

			encoded.append(ALPHABET[(chunk >> 18) & 63]);
			encoded.append(ALPHABET[(chunk >> 12) & 63]);
			encoded.append(ALPHABET[(chunk >> 6) & 63]);
			encoded.append(ALPHABET[chunk & 63]);
		}
		// Two leftover bytes give three characters plus one '='; one leftover byte gives two
		// characters plus "==".
		if (i == raw.length - 2) {
			int chunk1 = (raw[i] & 0xFF) << 16;
			int chunk2 = (raw[i + 1] & 0xFF) << 8;
			int chunk = chunk1 | chunk2;

			encoded.append(ALPHABET[(chunk >> 18) & 63]);
			encoded.append(ALPHABET[(chunk >> 12) & 63]);
			encoded.append(ALPHABET[(chunk >> 6) & 63]);
			encoded.append("=");

		} else if (i == raw.length - 1) {
			int chunk1 = (raw[i] & 0XFF) << 16;

			encoded.append(ALPHABET[(chunk1 >> 18) & 63]);
			encoded.append(ALPHABET[(chunk1 >> 12) & 63]);

			encoded.append("==");
		}

		return encoded.toString();
	}

}
