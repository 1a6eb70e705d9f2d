/*
 * A named, typed value whose value is held as a string whatever the type; nested fields allow
 * dict- and list-style structures. The five-argument constructor sets everything except value. The
 * value-taking constructors chain into it and then add the value, so a field built without one
 * keeps value null. Category and subcategory have no getters.
 */
package com.pelvario.android.sdk.dynamicfields;

import java.util.List;

/**
 * A named, typed value of the game's own, which may hold further dynamic fields.
 */
public class DynamicField {
	private String name;
	private String t;
	private String value;
	private List<DynamicField> fields;
	private String category;
	private String subcategory;

	public DynamicField(String name, String t, String value, List<DynamicField> fields, String category, String subcategory) {
		this(name, t, fields, category, subcategory);
		this.value = value;
	}

	public DynamicField(String name, String t, String value, List<DynamicField> fields) {
		this(name, t, value, fields, null, null);
	}

	public DynamicField(String name, String t, List<DynamicField> fields, String category, String subcategory) {
		this.name = name;
		this.t = t;
		this.fields = fields;
		this.category = category;
		this.subcategory = subcategory;
	}

	public String getName() {
		return name;
	}

	public String getT() {
		return t;
	}

	public String getValue() {
		return value;
	}

	public List<DynamicField> getFields() {
		return fields;
	}
}
