/*
 * Builds DynamicField values from JSON. The JSONObject overload does the reading, and the string
 * overloads only parse text before handing off to it. A nested "fields" array is read recursively
 * into child DynamicFields. Errors are logged, not thrown: a single field comes back null, and a
 * list holds whatever was parsed before the error.
 */
package com.pelvario.adobe.ane;

import android.util.Log;

import com.pelvario.android.sdk.constants.Conf;
import com.pelvario.android.sdk.dynamicfields.DynamicField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFieldParser {

	private static final String LOG_TAG = "Pelvario ANE Android";

	public static DynamicField parseDynamicField(JSONObject dynamic_field_json) {
		DynamicField result = null;
		JSONArray df_fields_json;
		
		try {
			// An empty object skips everything and returns null. A missing name or type makes
			// getString throw, which also ends in null.
			if (dynamic_field_json.length() > 0) {
				
				// Get the fields from JSON
				String name = dynamic_field_json.getString("name");
				String type = dynamic_field_json.getString("type");
				String value = null;
				if (dynamic_field_json.has("value")) {
					 value = dynamic_field_json.getString("value");
				}
				List<DynamicField> df_fields = new ArrayList<DynamicField>();				
				if (dynamic_field_json.has("fields")) {
					if (Conf.D) {
						Log.d(LOG_TAG, "- Parsing SubDynamicFields -");
					}
					df_fields_json = dynamic_field_json.getJSONArray("fields");
					for (int i = 0; i < df_fields_json.length(); i++) {
						// Each child is reparsed from its text, so a child that fails becomes a
						// null entry rather than aborting the parent.
						df_fields.add(parseDynamicField(df_fields_json.get(i).toString()));
					}
					if (Conf.D) {
						Log.d(LOG_TAG, "- Ended Parsing SubDynamicFields -");
					}
				}
				String category = null;
				String subcategory = null;
				if (dynamic_field_json.has("category")) {
					category = dynamic_field_json.getString("category");					
				}
				if (dynamic_field_json.has("subcategory")) {
					subcategory = dynamic_field_json.getString("subcategory");
				}

				// The six-argument form is used only when category, subcategory and value are all
				// present. For example, a value plus a category with no subcategory falls to the
				// four-argument form, which drops the category.
				if (category != null && subcategory != null && value != null) {
					if (Conf.D) {
						Log.d(LOG_TAG, "- Added DynamicField type1 -");
					}
					result = new DynamicField(name, type, value, df_fields, category, subcategory);
				}
				else if (value != null) {
					if (Conf.D) {
						Log.d(LOG_TAG, "- Added DynamicField type2 -");
					}
					result = new DynamicField(name, type, value, df_fields);
				}
				else {
					if (Conf.D) {
						Log.d(LOG_TAG, "- Added DynamicField type3 -");
					}
					// With no value, category and subcategory are passed as read, and either may
					// be null.
					result = new DynamicField(name, type, df_fields, category, subcategory);
				}
			}	
			
		} catch (JSONException je) {
			Log.e(LOG_TAG, "JSON Exception when parsing DynamicFields: " + je.getMessage());
		}
		return result;
	}

	public static DynamicField parseDynamicField(String json_string) {
		if (Conf.D) {
			Log.d(LOG_TAG, "- parseDynamicField -");
		}
		JSONObject extra_fields_json;
		
		try {
			// Get the fields from JSON
			extra_fields_json = new JSONObject(json_string);
		} catch (JSONException je) {
			Log.e(LOG_TAG, "JSON Exception when converting the JSON String: " + je.getMessage());
			// Bad text becomes an empty object, which the JSONObject overload turns into a null
			// result.
			extra_fields_json = new JSONObject();
		}
		return parseDynamicField(extra_fields_json);

	}

	
	public static List<DynamicField> parseDynamicFields(String json_string) {
		if (Conf.D) {
			Log.d(LOG_TAG, "- parseDynamicFields -");
		}
		List<DynamicField> extra_fields = new ArrayList<DynamicField>();
		JSONArray extra_fields_json;
		try {
			// Get the fields from JSON
			extra_fields_json = new JSONArray(json_string);
			for (int i = 0; i < extra_fields_json.length(); i++) {
				// A non-object element throws out of the loop, keeping only the earlier entries;
				// null results are still added.
				extra_fields.add(parseDynamicField(extra_fields_json.getJSONObject(i)));
			}
		} catch (JSONException je) {
			Log.e(LOG_TAG, "JSON Exception when converting the JSON String: " + je.getMessage());
		}
		return extra_fields;
	}
}
