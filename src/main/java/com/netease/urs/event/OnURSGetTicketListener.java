/*
 * Callback receiving a result code and a ticket string when fetching finishes.
 */
package com.netease.urs.event;

public interface OnURSGetTicketListener {
	void onCompleted(int code, String ticket);
}
