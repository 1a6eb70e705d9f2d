package com.pelvario.android.sdk.elements;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NumberElement implementation: an element that shows a number
 */
public class NumberElement extends Element {

	protected static final String ELEMENT_TYPE = "number";

	public NumberElement(String id) {
		super(id, ELEMENT_TYPE);
	}

	/**
	 * Sets the number shown by the element
	 * @param value The number; null is rejected
	 */
	public void set_value(Integer value) {
		if (value == null)
			throw new IllegalArgumentException("Null Value");
		// Null is rejected here, so a "value" key in t_params always holds a number.
		this.t_params.put("value", value);
	}

	public Boolean validate_element() {
		// Needs set_value to have been called, as well as the base checks.
		return super.validate_element() && t_params.containsKey("value");
	}

	public JSONObject to_json() throws JSONException {
		JSONObject number_element_json = super.to_json();
		JSONObject t_params_json = new JSONObject();
		// If the value is unset, t_params is sent as an empty object.
		t_params_json.put("value", this.t_params.get("value"));
		number_element_json.put("t_params", t_params_json);
		return number_element_json;
	}
}
