/*
 * Unchecked exception whose four constructors pass message and cause unchanged to
 * RuntimeException, so callers need not declare it.
 */
package com.pelmenex.vaas.platform.vdm.handler.exception;

public class VDMException extends RuntimeException {

	public VDMException() {
		super();
	}

	public VDMException(String message) {
		super(message);
	}

	public VDMException(Throwable cause) {
		super(cause);
	}

	public VDMException(String message, Throwable cause) {
		super(message, cause);
	}
}
