/*
 * Persists login state through a lazily created single instance. The current NPMUser and the
 * exchange account list go into SharedPreferences as JSON, and login mode and mobile login style
 * are stored as strings through BasePreference helpers. The recent account name list is kept as
 * JSON bytes in the ResponseCache file cache instead. Reads fall back to defaults rather than
 * returning nothing, and getLoginMode depends on getAccountList to choose its default.
 */
package com.netease.pluginlogin.c;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.common.json.JsonSerializer;
import com.netease.pluginbasiclib.common.preference.BasePreference;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.pluginlogin.d.ResponseCache;
import com.netease.pluginlogin.fragment.MobileModeLoginFragment.LoginStyle;
import com.netease.pluginlogin.http.response.NPMAccounts;

import java.util.ArrayList;
import java.util.List;

public class LoginPreference extends BasePreference {

	private static LoginPreference instance;
	
	public static LoginPreference getInstance() {
		if (instance == null) {
			instance = new LoginPreference();
		}
		return instance;
	}
	
	/**
	 * Every SharedPreferences method calls checkPrefs first and silently does nothing when prefs
	 * is still null. A null user writes null under the key, which removes the entry, so getUser
	 * then returns null.
	 */
	public void saveUser(NPMUser loginUser) {
		checkPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (loginUser == null) {
			editor.putString("user_info", null);
		} else {
			editor.putString("user_info", JsonSerializer.getInstance().serialize(loginUser));
		}
		editor.apply();
	}

	public void saveMobileLoginStyle(LoginStyle loginStyle) {
		// getMobileLoginStyle reads this string back through LoginStyle.fromName, and a null style
		// throws here.
		save("urs_mobile_login_style", loginStyle.toString());
	}

	public void saveAccounts(NPMAccounts accounts) {
		checkPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		if (accounts == null) {
			editor.putString(".exchangeaccountList", null);
		} else {
			editor.putString(".exchangeaccountList", JsonSerializer.getInstance().serialize(accounts));
		}
		editor.apply();
	}

	public void saveLoginMode(String loginMode) {
		save("urs_login_mode", loginMode);
	}

	/**
	 * At most the first 10 entries are kept; a 15-entry list stores entries 0 to 9. A null list
	 * leaves jsonStr empty, so nothing is written and the previously cached list remains.
	 */
	public void saveAccountList(List<String> accountList) {
		ResponseCache responseCache = ResponseCache.getInstance();
		String jsonStr = "";

		if(accountList != null) {
			// only the first 10 accounts are kept
			List<String> tempList = accountList.size() > 10 ? accountList.subList(0, 10) : accountList;
			jsonStr = JsonSerializer.getInstance().serialize(tempList);
		}

		if(!Tools.isEmpty(jsonStr)) {
			// Bytes use the platform default charset, the same one that new String(bytes) uses in
			// getAccountList.
			responseCache.saveResponse(".preciousmetalsaccount", jsonStr.getBytes());
		}
	}

	/**
	 * Returns null when prefs are unavailable or no user was saved; otherwise it deserializes the
	 * JSON written by saveUser.
	 */
	public NPMUser getUser() {
		checkPrefs();
		if (prefs == null) {
			return null;
		}
		NPMUser loginUser = null;
		String jsonUser = prefs.getString("user_info", null);
		if (jsonUser != null) {
			loginUser = (NPMUser)JsonSerializer.getInstance().deserialize(jsonUser, NPMUser.class);
		}
		return loginUser;
	}
	
	public void clearUser() {
		checkPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_info", null);
		editor.apply();
	}

	public void clearAccounts() {
		save(".exchangeaccountList", null);
	}
	
	public void clearTradeLogin() {
		checkPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("trade_login", null);
		editor.apply();
	}

	public ArrayList<String> getAccountList() {
		ArrayList<String> accountList = null;
		ResponseCache responseCache = ResponseCache.getInstance();
		// A missing cache entry leaves accountList null, and it is replaced by an empty list
		// below, so callers never receive null.
		if(responseCache.readResponse(".preciousmetalsaccount") != null) {
			String preciousList = new String(responseCache.readResponse(".preciousmetalsaccount"));
			accountList = (ArrayList<String>)JsonSerializer.getInstance().deserialize(preciousList ,ArrayList.class);
		}

		if(accountList == null) {
			accountList = new ArrayList<String>();
		}
		return accountList;
	}

	/**
	 * Without a saved mode, any remembered account selects email mode, and none selects mobile
	 * mode. For example, one cached account gives LOGIN_MODE_EMAIL.
	 */
	public String getLoginMode() {
		String loginMode = getString("urs_login_mode");
		if(TextUtils.isEmpty(loginMode)) {
			ArrayList<String> accountList = LoginPreference.getInstance().getAccountList();
			if(accountList != null && accountList.size() > 0) {
				loginMode = "LOGIN_MODE_EMAIL";
			} else {
				loginMode = "LOGIN_MODE_MOBILE";
			}
		}
		return loginMode;
	}

	/**
	 * Defaults to MOBILE_SMS_CODE when no style was saved or the value is empty.
	 */
	public LoginStyle getMobileLoginStyle() {
		String loginStyle = getString("urs_mobile_login_style");
		if(!TextUtils.isEmpty(loginStyle)) {
			return LoginStyle.fromName(loginStyle);
		} else {
			return LoginStyle.MOBILE_SMS_CODE;
		}
	}

}
