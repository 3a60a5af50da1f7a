/*
 * Tests Validator against a nested VDM: ship.name must be text, engine.rpm a number and
 * engine.running a boolean. It covers matching items, unknown fields, wrong types and a VDM that
 * is not JSON.
 */
package com.pelmenex.vaas.platform.vdm.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmenex.vaas.platform.vdm.handler.exception.VDMException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class ValidatorTest {

	private static final String VDM = "{\"ship\": {\"name\": \"string\", \"engine\": {\"rpm\": \"number\", \"running\": \"boolean\"}}}";
	private final Validator validator = new Validator(VDM);

	private JsonNode item(String json) throws Exception {
		// Single quotes are turned into double quotes, so the test JSON can be written without
		// escaping.
		return new ObjectMapper().readTree(json.replace('\'', '"'));
	}

	@Test
	public void itemMatchingTheVdmIsValid() throws Exception {
		assertTrue(validator.validate(item("{'ship': {'name': 'Aurora', 'engine': {'rpm': 92.5, 'running': true}}}")));
		// A partial item still passes, because only the fields present in the item are checked.
		assertTrue(validator.validate(item("{'ship': {'engine': {'rpm': 80}}}")));
	}

	@Test
	public void itemWithUnknownFieldOrOtherTypeIsInvalid() throws Exception {
		assertFalse(validator.validate(item("{'ship': {'name': 'Aurora', 'engine': {'speed': 12}}}")));
		assertFalse(validator.validate(item("{'ship': {'name': 'Aurora', 'engine': {'running': 'yes'}}}")));
		// engine is text where the VDM defines an object, so the item is rejected.
		assertFalse(validator.validate(item("{'ship': {'engine': 'diesel'}}")));
	}

	@Test(expected = VDMException.class)
	public void vdmThatIsNotJsonThrows() {
		// Text that does not parse as JSON must make the constructor throw VDMException.
		new Validator("ship: name = string");
	}
}
