/*
 * Holder for an access point's name, type and optional proxy Server; createHttpParams reads the
 * proxy from the current APN when the device reports a WAP access point.
 */
package com.netease.urs.net;

public class APN {
	private String name;
	private String apnType;
	private Server proxyServer;

	public String getApnType() {
		return apnType;
	}

	public String getName() {
		return name;
	}

	public Server getProxyServer() {
		return proxyServer;
	}

	public void setApnType(String apnType) {
		this.apnType = apnType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProxyServer(Server proxyServer) {
		this.proxyServer = proxyServer;
	}

}
