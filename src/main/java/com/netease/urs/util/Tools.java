/*
 * Small static helpers: a check for a null or zero-length string, an MD5 hex digest taken through
 * EncryptUtil, and a Throwable's printed stack trace returned as a String.
 */
package com.netease.urs.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 工具类
 */
public class Tools {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String getMD5(String str) {
		return EncryptUtil.md5Hex(str);
	}

	public static String getStackTrace(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
