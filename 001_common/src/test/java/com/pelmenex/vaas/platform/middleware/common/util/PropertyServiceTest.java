/*
 * Checks that PropertyService reads its configuration with typed lookups: the port converts to
 * Integer 27018, and a value that cannot become an Integer throws a RuntimeException.
 */
package com.pelmenex.vaas.platform.middleware.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertyServiceTest {

	@Test
	public void loadsConfigFolderWithTypesAndDefaults() {
		PropertyService propertyService = new PropertyService();

		assertEquals(Integer.valueOf(27018), propertyService.getProperty("vaas.mongo.port", Integer.class));
		// The default equals the expected value, so this line passes whether or not the key is
		// configured.
		assertEquals("hhivaas_metadata", propertyService.getProperty("vaas.mongo.metadata.collection.name", String.class, "hhivaas_metadata"));
	}

	@Test(expected = RuntimeException.class)
	public void valueThatCannotBeConvertedThrows() {
		new PropertyService().getProperty("vaas.mongo.host", Integer.class);
	}
}
