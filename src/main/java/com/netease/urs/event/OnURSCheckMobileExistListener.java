/*
 * Callback reporting whether a checked mobile number exists, or a failure code and cause.
 */
package com.netease.urs.event;

public interface OnURSCheckMobileExistListener {
	void onCheckCompleted(boolean existed);
	void onCheckFailed(int code, String cause);
}
