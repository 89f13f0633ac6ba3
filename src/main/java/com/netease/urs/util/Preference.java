/*
 * Wraps the app's default SharedPreferences for string values, with fixed keys for the id and
 * token. Deleting stores an empty string, which the getters also return for absent keys.
 */
package com.netease.urs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 优先选项管理器
 */
public class Preference {
	/**
	 * Static, so each constructor call replaces it for all instances; a Preference must be
	 * constructed before any getter or setter runs.
	 */
	private static SharedPreferences prefs;
	public static String URS_ID = "com.netease.urs.urs_id";
	public static String URS_TOKEN = "com.netease.urs.urs_token";
	public static String URS_PRODUCT = "com.netease.urs.product";
	public static String URS_PRODUCT_VER = "com.netease.urs.product_ver";

	public Preference(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void delID() {
		saveID("");
	}

	public void delToken() {
		saveToken("");
	}

	public String getID() {
		return prefs.getString(URS_ID, "");
	}

	public String getToken() {
		return prefs.getString(URS_TOKEN, "");
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}

	public void save(String key, String value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		// commit writes synchronously, and its boolean result is discarded.
		e.commit();
	}

	public void saveID(String id) {
		save(URS_ID, id);
	}

	public void saveToken(String token) {
		save(URS_TOKEN, token);
	}

}
