package com.pelvario.android.sdk;

import com.pelvario.android.sdk.constants.DefaultValues;
import com.pelvario.android.sdk.elements.Element;
import com.pelvario.android.sdk.goals.Goal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a gameplay has declared so far, before it is packed into the Rawdata.
 */
class RawdataVars {
	List<String> element_ids = new ArrayList<String>();
	List<String> goal_ids = new ArrayList<String>();
	List<Element> element_list = new ArrayList<Element>();
	List<Goal> goal_list = new ArrayList<Goal>();
	/**
	 * Holds the unstarted marker, -1, until a gameplay starts.
	 */
	long startRawdata = DefaultValues.unstarted_rawdata;
	Long multipleAddTimestamp = DefaultValues.unstarted_multiple_add;
	String element_id = null;
	// The dynamic field types accepted; only "dict" and "list" may lack a value
	List<String> possibleDynamicFieldTypes = Arrays.asList("str", "int", "float", "bool", "dict", "list");
}
