/*
 * Mutable holder of a mobile account's state, filled through setters and handed to the mobile
 * login and account state query listeners. It keeps two names, whether a password is set and an
 * email is bound, and a security email with its active flag. The boolean flags start false and the
 * strings start null until set.
 */
package com.netease.urs.model;

public class MobileUserInfo {
	private String originalName;
	private String simpleName;
	private boolean pwdSet = false;
	private boolean bindEmail = false;
	private String secEmail;
	private boolean secEmailActive;

	public String getOriginalName() {
		return originalName;
	}

	public String getSecEmail() {
		return secEmail;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public boolean hasBindEmail() {
		return bindEmail;
	}

	public boolean hasSetPwd() {
		return pwdSet;
	}

	public boolean isSecEmailActive() {
		return secEmailActive;
	}

	public void setHasBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}

	public void setHasSetPwd(boolean pwdSet) {
		this.pwdSet = pwdSet;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setSecEmail(String secEmail) {
		this.secEmail = secEmail;
	}
	public void setSecEmailActive(boolean active) {
		this.secEmailActive = active;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

}
