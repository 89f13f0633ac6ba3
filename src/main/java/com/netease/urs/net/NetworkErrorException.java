/*
 * Checked exception HttpEngine throws for request failures other than timeouts and non-200
 * replies; the no-argument form uses an empty message.
 */
package com.netease.urs.net;

public class NetworkErrorException extends Exception {
	public NetworkErrorException() {
		super("");
	}

	public NetworkErrorException(final String message) {
		super(message);
	}

	public NetworkErrorException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public NetworkErrorException(final Throwable cause) {
		super(cause);
	}
}
