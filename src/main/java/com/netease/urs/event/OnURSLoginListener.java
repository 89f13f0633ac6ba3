/*
 * Callback for account login: session, account and user id on success, else code and cause.
 */
package com.netease.urs.event;

public interface OnURSLoginListener {

	void onLoginSuccess(String session, String urs, String userId);
	void onLoginFailed(int code, String cause);
	
}
