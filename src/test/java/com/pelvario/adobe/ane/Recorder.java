/*
 * Each success callback appends a fixed tag, and each failure callback appends the same tag
 * followed by " failed: " and the message. The list keeps the callbacks in the order they arrived,
 * so tests can compare it with Arrays.asList.
 */
package com.pelvario.adobe.ane;

import com.pelvario.android.sdk.PelvarioAsyncResponseHandler;

import java.util.ArrayList;
import java.util.List;

/** An app's handler that notes each callback of the SDK, with its message. */
class Recorder extends PelvarioAsyncResponseHandler {
	/**
	 * Tests compare this list as a whole, so the tag strings are part of what they check.
	 */
	final List<String> calls = new ArrayList<String>();

	@Override public void onSuccessGetPlayerByUUID() { calls.add("player"); }
	@Override public void onFailureGetPlayerByUUID(String message) { calls.add("player failed: " + message); }
	@Override public void onSuccessCreateGameplay() { calls.add("gameplay"); }
	@Override public void onFailureCreateGameplay(String message) { calls.add("gameplay failed: " + message); }
	@Override public void onSuccessVideoRawData() { calls.add("video"); }
	@Override public void onFailureVideoRawData(String message) { calls.add("video failed: " + message); }
	@Override public void onSuccessEbookRawData() { calls.add("ebook"); }
	@Override public void onFailureEbookRawData(String message) { calls.add("ebook failed: " + message); }
}
