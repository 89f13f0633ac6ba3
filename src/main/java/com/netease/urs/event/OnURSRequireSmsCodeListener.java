/*
 * Callback for requesting an SMS verification code; failures carry code, cause, SMS content and
 * number.
 */
package com.netease.urs.event;

public interface OnURSRequireSmsCodeListener {
	
	/**
	 * 短信验证码发送成功时回调。
	 */
	void onRequireSuccess();
	
	/**
	 * 短信验证码发送失败时回调。
	 */
	void onRequireFailed(int code, String cause, String smsContent, String smsNumber);
}
