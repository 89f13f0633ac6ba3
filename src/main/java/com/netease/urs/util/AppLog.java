/*
 * Gates android.util.Log calls behind a static threshold: each method logs only when log_level is
 * at least its own level constant, so higher values let more messages through.
 */
package com.netease.urs.util;

import android.util.Log;

/**
 * 写日志的类
 */
public class AppLog {
	public static final int LEVEL_ERROR = 0;
	public static final int LEVEL_WARN = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_DEBUG = 3;
	public static final int LEVEL_VERBOSE = 4;
	
	/**
	 * Defaults to LEVEL_ERROR, so only error calls reach Log until it is raised; setting
	 * LEVEL_INFO (2), for example, enables error, warn and info but not debug or verbose.
	 */
	public static int log_level = LEVEL_ERROR;
	
	
	public static void debug(String tag, String msg) {
		if (log_level >= LEVEL_DEBUG)
			Log.d(tag, msg);
	}
	public static void debug(String tag, String msg, Throwable tr) {
		if (log_level >= LEVEL_DEBUG)
			Log.d(tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		// With LEVEL_ERROR at 0, this passes for any non-negative log_level.
		if (log_level >= LEVEL_ERROR)
			Log.e(tag, msg);
	}
	
	public static void error(String tag, String msg, Throwable tr) {
		if (log_level >= LEVEL_ERROR)
			Log.e(tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		if (log_level >= LEVEL_INFO)
			Log.i(tag, msg);
	}
	
	public static void info(String tag, String msg, Throwable tr) {
		if (log_level >= LEVEL_INFO)
			Log.i(tag, msg, tr);
	}
	
	public static void verbose(String tag, String msg) {
		if (log_level >= LEVEL_VERBOSE)
			Log.v(tag, msg);
	}
	
	public static void verbose(String tag, String msg, Throwable tr) {
		if (log_level >= LEVEL_VERBOSE)
			Log.v(tag, msg, tr);
	}

	public static void warn(String tag, String msg) {
		if (log_level >= LEVEL_WARN)
			Log.w(tag, msg);
	}
	
	public static void warn(String tag, String msg, Throwable tr) {
		if (log_level >= LEVEL_WARN)
			Log.w(tag, msg, tr);
	}
	
}
