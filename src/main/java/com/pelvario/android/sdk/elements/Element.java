package com.pelvario.android.sdk.elements;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object shown in the game. Ids are stored in lower case, as goals and interactions look them up.
 */
public class Element {

	private static final String ELEMENT_TYPE = "object";
	/**
	 * The English locale keeps lowercasing of ids the same on every device.
	 */
	final protected Locale LOC_ENG = Locale.ENGLISH;

	/**
	 * Always lower case when set through the constructors.
	 */
	protected String id;
	protected String t;
	protected SizeInfo size_info;
	protected String movement;
	protected Long appears;
	// Parameters of each element type
	protected Map<String, Object> t_params = new HashMap<String, Object>();

	public Element(String id) {
		this(id, ELEMENT_TYPE);
	}

	public Element(String id, String t) {
		// Throws on a null id. With the English locale "DOOR" becomes "door" everywhere, where a
		// Turkish default locale would turn "I" into a dotless i.
		this.id = id.toLowerCase(LOC_ENG);
		this.t = t;
	}

	public Element(String id, String t, Integer width, Integer height) {
		this(id, t);
		set_size(width, height);
	}

	public void set_size(Integer width, Integer height) {
		this.size_info = new SizeInfo(width, height);
	}

	public void set_movement(String movement) {
		this.movement = movement;
	}

	public String get_id() {
		return this.id;
	}

	public SizeInfo get_size_info() {
		return this.size_info;
	}

	public void set_appears(Long appears) {
		this.appears = appears;
	}

	/**
	 * Validates that the element has its id and appears timestamp, and a valid size where one is set
	 * @return Boolean indicating the object's status validation
	 */
	public Boolean validate_element() {
		// A size is optional and is checked only when set.
		return id != null && appears != null && (size_info == null || size_info.validate_size_info());
	}

	/**
	 * Gets a JSONObject representation of the Element; values that are not set are left out
	 * @throws JSONException if an internal JSONException is thrown. Internal use.
	 */
	public JSONObject to_json() throws JSONException {
		JSONObject element_json = new JSONObject();
		element_json.put("id", id);
		element_json.put("t", t);
		if (size_info != null) {
			element_json.put("size", size_info.to_json());
		}
		// Null movement or appears removes the key, so unset values do not appear in the JSON.
		element_json.put("movement", movement);
		element_json.put("appears", appears);
		return element_json;
	}
}
