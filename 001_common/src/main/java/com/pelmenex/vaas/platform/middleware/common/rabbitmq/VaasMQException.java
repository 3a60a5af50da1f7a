/*
 * Unchecked exception used by the clients' basicPublish to wrap broker and I/O failures, so
 * callers need not declare them; every constructor passes straight to RuntimeException.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq;

public class VaasMQException extends RuntimeException {
	private static final long serialVersionUID = 6682487225568003333L;

	public VaasMQException() {
		super();
	}

	public VaasMQException(String message) {
		super(message);
	}
	
	public VaasMQException(Throwable cause) {
		super(cause);
	}

	public VaasMQException(String message, Throwable cause) {
		super(message, cause);
	}


	public VaasMQException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
