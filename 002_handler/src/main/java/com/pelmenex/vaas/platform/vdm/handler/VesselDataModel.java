package com.pelmenex.vaas.platform.vdm.handler;

import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * VDM tree: objects hold nodes, leaves name the type of the property there
 * ("string", "number" or "boolean").
 */
public class VesselDataModel {

	private JsonNode root;

	public VesselDataModel(JsonNode root) {
		this.root = root;
	}

	/**
	 * True when every field of the item stands at the same place in the VDM
	 * with a value of the type named there.
	 * 
	 * @param jsonNode
	 * @return boolean
	 */
	public boolean validate(JsonNode jsonNode) {
		return validate(root, jsonNode);
	}

	/**
	 * Only fields present in the item are checked, so missing VDM fields pass and an empty object
	 * is valid. Nested objects are checked by recursion.
	 */
	private boolean validate(JsonNode vdmNode, JsonNode item) {
		Iterator<Map.Entry<String, JsonNode>> fields = item.getFields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> field = fields.next();
			JsonNode definition = vdmNode.get(field.getKey());
			JsonNode value = field.getValue();

			if (definition == null) {
				return false;
			}
			if (definition.isObject()) {
				// Where the VDM has an object, the value must be an object too; a plain value
				// there fails.
				if (!value.isObject() || !validate(definition, value)) {
					return false;
				}
			} else if (!hasType(value, definition.getTextValue())) {
				return false;
			}
		}
		return true;
	}

	private boolean hasType(JsonNode value, String type) {
		if ("string".equals(type)) {
			return value.isTextual();
		} else if ("number".equals(type)) {
			// Accepts both whole and decimal numbers, such as 80 and 92.5.
			return value.isNumber();
		} else if ("boolean".equals(type)) {
			return value.isBoolean();
		}
		// A type name other than the three above matches no value.
		return false;
	}
}
