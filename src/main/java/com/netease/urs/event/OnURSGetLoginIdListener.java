/*
 * Callback receiving a success flag together with the login id.
 */
package com.netease.urs.event;

public interface OnURSGetLoginIdListener {
	void onCompleted(boolean success, String loginId);
}
