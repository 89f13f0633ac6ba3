/*
 * Checked exception HttpEngine throws when the server answers with any status other than 200; the
 * no-argument form uses an empty message.
 */
package com.netease.urs.net;

public class ServerErrorException extends Exception {

	public ServerErrorException() {
		super("");
	}

	public ServerErrorException(final String message) {
		super(message);
	}

	public ServerErrorException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ServerErrorException(final Throwable cause) {
		super(cause);
	}
}
