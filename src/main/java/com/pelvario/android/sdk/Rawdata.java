/*
 * Accumulates one gameplay's data in JSON form. Elements, interactions and dynamic fields are
 * appended to arrays, goals are keyed by id, and device size and ebook fields are plain values.
 * The validate methods list warnings for what a game or ebook send lacks, and packGame and
 * packEbook build the body. resetData clears the per-gameplay parts while version and device size
 * stay, so a later pack still carries the same device.
 */
package com.pelvario.android.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data a gameplay buffers before it is sent, packed as the Pelvario API takes it.
 */
class Rawdata {
	private final String version;
	private int w;
	private int h;

	/**
	 * Null until set; validate_game_rawdata treats both null and 0 as not set.
	 */
	private Long elapsed_time;
	private JSONArray elements = new JSONArray();
	private JSONObject goals = new JSONObject();
	private JSONArray basic_interactions = new JSONArray();
	private JSONArray dynamic_fields = new JSONArray();
	private Integer ebook_num_page;
	private Boolean ebook_text;
	private Boolean ebook_read_myself;

	Rawdata(String version) {
		this.version = version;
	}

	int getW() {
		return w;
	}

	void setW(int w) {
		this.w = w;
	}

	int getH() {
		return h;
	}

	void setH(int h) {
		this.h = h;
	}

	void setElapsed_time(Long elapsed_time) {
		this.elapsed_time = elapsed_time;
	}

	void setElement(JSONObject element) {
		elements.put(element);
	}

	/**
	 * JSONObject.put replaces an existing key, so a second goal with the same id overwrites the
	 * first rather than adding to it.
	 */
	void setGoal(String id, JSONObject goal) throws JSONException {
		goals.put(id, goal);
	}

	void addBasic_interaction(JSONObject interaction) {
		basic_interactions.put(interaction);
	}

	void addDynamicField(JSONObject dynamic_field) {
		dynamic_fields.put(dynamic_field);
	}

	void setEbookNumPage(int num_page) {
		this.ebook_num_page = num_page;
	}

	void setEbookText(boolean text) {
		this.ebook_text = text;
	}

	void setEbookReadMySelf(boolean read_myself) {
		this.ebook_read_myself = read_myself;
	}

	/**
	 * @return Warnings about what a game's rawdata lacks; empty when nothing does
	 */
	ArrayList<String> validate_game_rawdata() {
		ArrayList<String> messages = new ArrayList<String>();
		// Either side failing is enough: 800 by 0 gives the warning.
		if (w <= 0 || h <= 0) messages.add("Device dimensions not set.");
		if (elapsed_time == null || elapsed_time == 0) messages.add("Elapsed time not set: call startPlaying first.");
		if (elements.length() == 0) messages.add("No elements added.");
		if (goals.length() == 0) messages.add("No goals added.");
		if (basic_interactions.length() == 0) messages.add("No basic interactions added.");
		return messages;
	}

	/**
	 * @return Warnings about what an ebook's rawdata lacks; empty when nothing does
	 */
	ArrayList<String> validate_ebook_rawdata() {
		ArrayList<String> messages = new ArrayList<String>();
		if (w <= 0 || h <= 0) messages.add("Device dimensions not set.");
		if (ebook_num_page == null) messages.add("Page number not set.");
		if (ebook_text == null || ebook_read_myself == null) messages.add("Text or read to me not set.");
		return messages;
	}

	JSONObject packGame() throws JSONException {
		JSONObject device = new JSONObject();
		device.put("w", w);
		device.put("h", h);
		JSONObject data = new JSONObject();
		data.put("version", version);
		data.put("device", device);
		// org.json's put drops the key when the value is null, so before an elapsed time is set
		// the packed body has no elapsed_time at all.
		data.put("elapsed_time", elapsed_time);
		data.put("elements", elements);
		data.put("goals", goals);
		data.put("basic_interactions", basic_interactions);
		data.put("dynamic_fields", dynamic_fields);
		return data;
	}

	JSONObject packEbook() throws JSONException {
		JSONObject data = packGame();
		// The same null rule applies here: unset ebook fields are left out of the packed body.
		data.put("num_page", ebook_num_page);
		data.put("text", ebook_text);
		data.put("read_myself", ebook_read_myself);
		return data;
	}

	/**
	 * Empties what a gameplay added; the version and the device stay
	 */
	void resetData() {
		elapsed_time = null;
		// These are fresh objects, not emptied ones, so a body packed earlier, which holds the old
		// arrays, keeps its content.
		elements = new JSONArray();
		goals = new JSONObject();
		basic_interactions = new JSONArray();
		dynamic_fields = new JSONArray();
		ebook_num_page = null;
		ebook_text = null;
		ebook_read_myself = null;
	}
}
