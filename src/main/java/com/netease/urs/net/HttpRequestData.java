/*
 * Describes one request for HttpEngine: URL, body bytes, GET or POST, and whether app headers and
 * gzip are asked for. By default it is a POST with app headers. It also carries the session cookie
 * that HttpEngine writes back, so reusing one object across calls keeps the session.
 */
package com.netease.urs.net;

public class HttpRequestData {
	protected String url;
	protected byte[] data;
	protected String encode = "utf-8";
	protected boolean get = false;
	protected boolean gzip = false;
	protected boolean appUrl = true;
	/**
	 * Static, so one value is shared by every request object; HttpEngine sends it only for app
	 * URLs and only when it is not null.
	 */
	public static String userAgent = null;
	private boolean keepLive = false;
	/**
	 * Set by HttpEngine from a Set-Cookie reply and sent back as Cookie on the next app request.
	 */
	private String cookie;

	public String getCookie() {
		return cookie;
	}

	public byte[] getData() {
		return data;
	}

	public String getEncode() {
		return encode;
	}

	public boolean getKeepLive() {
		return keepLive;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the same value as getUrl.
	 */
	public String getWholeUrl() {
		return url;
	}

	public boolean isAppUrl() {
		return appUrl;
	}

	public boolean isGet() {
		return get;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setAppUrl(boolean url) {
		this.appUrl = url;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public void setGet(boolean get) {
		this.get = get;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public void setKeepLive(boolean keeplive) {
		this.keepLive = keeplive;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String toString(boolean isReleaseEnv) {
		return "";
	}
}
