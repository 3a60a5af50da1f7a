/*
 * Checks that initLogging applies a configuration only the first time a given name is seen: a
 * repeat call under "first" leaves the ERROR level in place, and a new name, "second", does apply
 * the DEBUG file.
 */
package com.pelmenex.vaas.platform.middleware.common.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogbackInitializerTest {

	/**
	 * Writes a temporary logback file that only sets the level of logger "vaas.test"; it is
	 * deleted when the JVM exits.
	 */
	private String config(String level) throws Exception {
		File file = File.createTempFile("logback", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<configuration><logger name=\"vaas.test\" level=\"" + level + "\"/></configuration>").getBytes());
		return file.getPath();
	}

	@Test
	public void configuresOncePerLoggerName() throws Exception {
		Logger logger = LoggerFactory.getLogger("vaas.test");

		LogbackInitializer.initLogging("first", config("ERROR"));
		assertFalse(logger.isWarnEnabled());

		LogbackInitializer.initLogging("first", config("DEBUG"));
		// WARN stays off, showing that the DEBUG file given under the name "first" was ignored.
		assertFalse(logger.isWarnEnabled());

		LogbackInitializer.initLogging("second", config("DEBUG"));
		assertTrue(logger.isDebugEnabled());
	}
}
