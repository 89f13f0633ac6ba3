/*
 * Host and optional port of a server, used as the proxy of an APN. The constructors parse the port
 * either from a "host:port" string or from a separate string. The port stays null when it is
 * missing or not a number, in which case getPort reports 80 and getUrl omits it.
 */
package com.netease.urs.net;

import com.netease.urs.util.Tools;

public class Server {
	private Integer port = null;
	private String address;

	public Server() {

	}

	/**
	 * Example: "proxy:8080" gives address proxy and port 8080, while "proxy:abc" keeps the port
	 * null. Parts after a second colon are ignored, and a null address throws NullPointerException
	 * from split.
	 */
	public Server(String address) {
		String[] parts = address.split(":");
		this.address = parts[0];
		if (parts.length > 1) {
			try {
				this.port = Integer.parseInt(parts[1]);
			} catch (Exception e) {

			}
		}
	}

	public Server(String address, int port) {
		this.address = address;
		this.port = port;
	}

	/**
	 * An empty or unparsable port string leaves the port null.
	 */
	public Server(String address, String port) {
		this.address = address;
		if (!Tools.isEmpty(port)) {
			try {
				this.port = Integer.parseInt(port);
			} catch (Exception e) {

			}
		}
	}

	public String getAddress() {
		return address;
	}

	public Integer getPort() {
		if (port != null) {
			return port;
		} else {
			return 80;
		}
	}

	/**
	 * Null when no address is set; otherwise "proxy" without a port or "proxy:8080" with one.
	 */
	public String getUrl() {
		if (address == null)
			return null;

		if (port == null) {
			return address;
		}
		return address + ":" + port;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
