/*
 * Holds the bundle context in a static field, set by the activator at start.
 */
package com.pelmenex.vaas.platform.middleware.common.ext;

import org.osgi.framework.BundleContext;

public class AppContext {
	private static BundleContext context;

	public static BundleContext getContext() {
		return context;
	}

	public static void setContext(BundleContext context) {
		AppContext.context = context;
	}
	
	
}
