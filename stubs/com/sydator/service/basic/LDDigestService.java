package com.sydator.service.basic;

/**
 * Stand-in for the host's crypto library: base-16 text of bytes and back.
 */
public class LDDigestService {

    public static String base16Encode(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    public static byte[] base16Decode(String text) {
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
