/*
 * Holds the in-memory user, seeded once from LoginPreference, and coordinates logout across stored
 * prefs, the URSAuth cache, push sockets, host services and broadcasts. The login ID and token are
 * not kept here but are read from URSAuth on each call.
 */
package com.netease.pluginlogin.d;

import android.content.Intent;

import com.netease.evvilix.publicservice.EVVILIXService;
import com.netease.plugin.circle.service.CircleAvatarService;
import com.netease.plugin.login.service.NPMUser;
import com.netease.pluginbasiclib.socket.SocketPushManager;
import com.netease.pluginlogin.c.LoginPreference;
import com.netease.pluginlogin.framework.PluginRuntime;
import com.netease.urs.auth.URSAuth;

public class UserSession {
	
	private static UserSession instance = null;
	
	private NPMUser user = null;
	
	/**
	 * Starts from a blank NPMUser, so user is never null even when nothing was saved.
	 */
	private UserSession() {
		user = new NPMUser();
		NPMUser loginPrefUser = LoginPreference.getInstance().getUser();
		if (loginPrefUser != null) {
			user = loginPrefUser;
		}
	}
	
	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}
	
	public boolean isLoggedIn() {
		return user.isLoginStatus();
	}
	
	public void resetUser() {
		user = new NPMUser();
	}

	public synchronized NPMUser getUser() {
		return user;
	}

	public String getLoginId() {
		return URSAuth.getInstance().getCachedID();
	}

	public String getToken() {
		return URSAuth.getInstance().getCachedToken();
	}

	/**
	 * The user is reset and the token deleted before saving, so the persisted user is a blank
	 * NPMUser carrying only the login ID. Both status broadcasts are sent after local state and
	 * cookies are cleared.
	 */
	public void logout() {
		UserSession.getInstance().resetUser();
		URSAuth.getInstance().delCachedToken();
		LoginPreference.getInstance().clearAccounts();
		LoginPreference.getInstance().clearUser();
		LoginPreference.getInstance().clearTradeLogin();

		// 存一份UserSession的本地数据
		NPMUser saveUser = UserSession.getInstance().getUser();
		// The ID is read after delCachedToken, so the saved user keeps whatever ID the auth cache
		// still holds.
		saveUser.setLoginId(URSAuth.getInstance().getCachedID());
		LoginPreference.getInstance().saveUser(saveUser);

		SocketPushManager.getInstance().invalidateToken();
		EVVILIXService service = PluginRuntime.getEvviLixService();
		// Host services may be absent; the null checks skip their cleanup.
		if (service != null) {
			service.clearCookie();
			service.handleUserLogout();
		}

		Intent intent = new Intent("com.netease.evvilix.action.login_status_change");
		PluginRuntime.getApkContext().sendBroadcast(intent);

		Intent tradeIntent = new Intent("com.netease.evvilix.action.trade_login_status_change");
		// "quit_urs" tells trade listeners that this change comes from leaving URS.
		tradeIntent.putExtra("trade_login_status_change_type", "quit_urs");
		PluginRuntime.getApkContext().sendBroadcast(tradeIntent);

		CircleAvatarService avatarService = PluginRuntime.getCircleAvatarService();
		if (avatarService != null) {
			avatarService.clearUserInfo();
		}
	}
	
}
