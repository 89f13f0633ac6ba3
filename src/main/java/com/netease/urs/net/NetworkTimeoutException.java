/*
 * Checked exception HttpEngine throws when connecting or reading times out; the no-argument and
 * message-only constructors are visible only within this package.
 */
package com.netease.urs.net;

public class NetworkTimeoutException extends Exception {

	NetworkTimeoutException() {
		super("");
	}

	NetworkTimeoutException(final String detailMessage) {
		super(detailMessage);
	}

	public NetworkTimeoutException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetworkTimeoutException(final Throwable throwable) {
		super(throwable);
	}
}
