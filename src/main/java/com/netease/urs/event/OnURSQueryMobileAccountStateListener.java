/*
 * Callback for a mobile account state query, delivering MobileUserInfo or a failure code and
 * cause.
 */
package com.netease.urs.event;

import com.netease.urs.model.MobileUserInfo;

public interface OnURSQueryMobileAccountStateListener {
	void onQuerySuccess(MobileUserInfo info);
	
	void onQueryFailed(int code, String cause);
}
