/*
 * Unchecked exception type. Each constructor passes its message, cause and suppression and
 * stack-trace flags unchanged to RuntimeException, so code that throws it need not declare it.
 */
package com.pelmenex.vaas.platform.middleware.common.util;

@SuppressWarnings("serial")
public class XMLUtilException extends RuntimeException {
	public XMLUtilException() {
	}

	public XMLUtilException(String message) {
		super(message);
	}

	public XMLUtilException(Throwable cause) {
		super(cause);
	}

	public XMLUtilException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMLUtilException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
