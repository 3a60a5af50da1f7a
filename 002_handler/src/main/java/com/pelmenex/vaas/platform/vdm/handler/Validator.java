package com.pelmenex.vaas.platform.vdm.handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;

/**
 * 
 * For validating input ship properties item against VDM schema.<br>
 * 
 */
public class Validator {

	private VesselDataModel vdm;
	
	public Validator(String contents) {
		// The bytes use the platform default charset.
		this(contents.getBytes());
	}
	
	public Validator(byte[] contents) {
		this(new ByteArrayInputStream(contents));
	}
	
	public Validator(InputStream is) {
		// The schema is parsed once here; every validate call reuses this same model.
		vdm = VDMLoader.load(is);
	}
	
	/**
	 * Validate Json node value against VDM definition.
	 * 
	 * @param jsonNode
	 * @return boolean
	 */
	public boolean validate(JsonNode jsonNode) {
		return vdm.validate(jsonNode);
	}
}
