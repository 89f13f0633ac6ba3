/*
 * Callback for mobile login, delivering a MobileUserInfo on success or a code and cause.
 */
package com.netease.urs.event;

import com.netease.urs.model.MobileUserInfo;

public interface OnURSMobileLoginListener {

	void onLoginSuccess(MobileUserInfo userInfo);
	
	void onLoginFailed(int code, String cause);
}
