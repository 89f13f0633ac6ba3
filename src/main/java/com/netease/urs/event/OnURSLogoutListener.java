/*
 * Callback for logout: no data on success, a code and cause on failure.
 */
package com.netease.urs.event;

public interface OnURSLogoutListener {
	void onLogoutSuccess();
	void onLogoutFailed(int code, String cause);
}
