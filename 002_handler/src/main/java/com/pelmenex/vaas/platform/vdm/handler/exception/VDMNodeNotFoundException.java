/*
 * Checked exception, so callers of methods that throw it must catch or declare it; constructors
 * forward unchanged to Exception.
 */
package com.pelmenex.vaas.platform.vdm.handler.exception;

public class VDMNodeNotFoundException extends Exception {

	public VDMNodeNotFoundException() {
		super();
	}

	public VDMNodeNotFoundException(String message) {
		super(message);
	}

	public VDMNodeNotFoundException(Throwable cause) {
		super(cause);
	}

	public VDMNodeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Passing false for writableStackTrace skips capturing the stack trace; enableSuppression
	 * controls whether suppressed exceptions can be attached.
	 */
	public VDMNodeNotFoundException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
