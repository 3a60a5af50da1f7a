/*
 * Applies Logback XML configuration through two families of static methods. The named initLogging
 * overloads check conf/logback.xml first. If that file is applied, every later named call does
 * nothing. Otherwise each logger name gets its configuration applied once, layered onto the shared
 * context. The unnamed overloads ignore this shared state: each call resets the context and
 * applies its source.
 */
package com.pelmenex.vaas.platform.middleware.common.logging;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class LogbackInitializer {
	
	private static List<String> loggerNames;
	private static JoranConfigurator configurator;
	private static LoggerContext context;
	/**
	 * Set on the first named call even when the global file is absent, so the file is looked up
	 * only once.
	 */
	private static boolean initiate = false;
	/**
	 * Becomes true only when doConfigure on the global file returned without throwing.
	 */
	private static boolean globalLogging =false;
	
	public static void initialize( ) {
		configurator = new JoranConfigurator();
		context = (LoggerContext) LoggerFactory.getILoggerFactory();
		configurator.setContext(context);
		// Clears existing loggers and appenders; this runs once for the shared configurator, not
		// on each named call.
		context.reset();
		loggerNames = new ArrayList<String>();
	}
	
	public static void initLogging(String loggerName, String location) {
		
		if (!initiate) {
			initGlobalLogging();
		}
		
		if (!globalLogging) {
			try {
				if (configurator == null) {
					initialize();
				}
				// The name alone is the key, so two names with the same location configure twice,
				// and a repeated name skips a new location.
				if (!loggerNames.contains(loggerName)) {
					configurator.doConfigure(location);
					loggerNames.add(loggerName);
				}
				
			} catch (JoranException je) {
			}
			// Prints the context status only if errors or warnings were recorded, for example a
			// bad XML file.
			StatusPrinter.printInCaseOfErrorsOrWarnings(context);
		}
		
	}
	
	public static void initLogging(String loggerName, InputStream is) {

		if (!initiate) {
			initGlobalLogging();
		}

		if (!globalLogging) {
			try {
				if (configurator == null) {
					initialize();
				}
				if (!loggerNames.contains(loggerName)) {
					configurator.doConfigure(is);
					loggerNames.add(loggerName);
				}

			} catch (JoranException je) {
			}
			StatusPrinter.printInCaseOfErrorsOrWarnings(context);
		}

	}

	/**
	 * Resets the context on every call, replacing whatever the named overloads or the global file
	 * had set up.
	 */
	public static void initLogging(String location) {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			context.reset();
			configurator.doConfigure(location);
		} catch (JoranException je) {
		}
		StatusPrinter.printInCaseOfErrorsOrWarnings(context);
	}

	public static void initLogging(InputStream is) {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			context.reset();
			configurator.doConfigure(is);
		} catch (JoranException je) {
		}
		StatusPrinter.printInCaseOfErrorsOrWarnings(context);
	}
	
	private static void initGlobalLogging() {
		initiate = true;
		try {
			if (configurator == null) {
				initialize();
			}
			// Relative path, resolved against the working directory of the process.
			File logbackFile = new File("conf/logback.xml");
			if( logbackFile.exists())
			{
				System.out.println("[LogbackInitializer] Logback File Location : " + logbackFile.getAbsolutePath());
				configurator.doConfigure(logbackFile);
				globalLogging = true;
			}
		} catch (JoranException je) {
		}
		StatusPrinter.printInCaseOfErrorsOrWarnings(context);
	}
}
