package com.pelmenex.vaas.platform.vdm.handler;

import com.pelmenex.vaas.platform.vdm.handler.exception.VDMException;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Reads a VDM (Vessel Data Model) JSON document into a {@link VesselDataModel}.
 */
public class VDMLoader {

	/**
	 * Shared across calls; only readTree is used on it.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static VesselDataModel load(InputStream is) {
		try {
			return new VesselDataModel(mapper.readTree(is));
		} catch (IOException e) {
			// Jackson parse errors are IOExceptions too, so malformed JSON and read failures both
			// end here as unchecked VDMException.
			throw new VDMException("VDM cannot be read as JSON.", e);
		}
	}
}
