/*
 * Tests basic interactions and dynamic fields. Interactions are refused until startPlaying and
 * must refer to a declared element and goal, a known type and non-negative numbers, where -1 is
 * accepted. Dynamic fields arrive as JSON text and are checked for parsing, type and value.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InteractionFunctionsTest extends HostTestBase {

	/**
	 * Declares the element "door" and the goal "open" that the interactions refer to.
	 */
	private void declare() throws Exception {
		init();
		host.call("addElement", "door", 20, 20, "");
		host.call("addGoal", "open", -1, true, "");
	}

	@Test
	public void anInteractionIsValidAfterStartPlaying() throws Exception {
		declare();
		host.call("startPlaying");
		assertEquals("Valid", host.call("newBasicInteraction", "Tap", "door", "open", -1, -1, -1));
		// The type is matched without regard to case, and the element may be left empty.
		assertEquals("Valid", host.call("newBasicInteraction", "swipe", "", "open", 300, 1, 0));
	}

	@Test
	public void anInteractionIsCheckedBeforeItIsKept() throws Exception {
		declare();
		assertEquals("RawdataNotInitialized", host.call("newBasicInteraction", "tap", "door", "open", -1, -1, -1));
		host.call("startPlaying");
		assertEquals("InvalidId", host.call("newBasicInteraction", "tap", "door", "close", -1, -1, -1));
		assertEquals("InvalidId", host.call("newBasicInteraction", "tap", "window", "open", -1, -1, -1));
		assertEquals("InvalidType", host.call("newBasicInteraction", "pinch", "door", "open", -1, -1, -1));
		// -1 is accepted in the numeric fields but -5 is refused; the last case has -3 in the
		// third numeric field.
		assertEquals("NegativeInteger", host.call("newBasicInteraction", "tap", "door", "open", -5, -1, -1));
		assertEquals("NegativeInteger", host.call("newBasicInteraction", "tap", "door", "open", -1, 2, -3));
	}

	@Test
	public void aWellFormedDynamicFieldIsAdded() throws Exception {
		init();
		// The value is given as a string even for an int.
		assertEquals("Valid", host.call("addDynamicField", "{\"name\":\"score\",\"type\":\"int\",\"value\":\"3\"}"));
		// A dict may have a category and can hold a list that itself holds fields.
		assertEquals("Valid", host.call("addDynamicField", "{\"name\":\"level\",\"type\":\"dict\",\"category\":\"maze\","
				+ "\"fields\":[{\"name\":\"exits\",\"type\":\"list\",\"fields\":[{\"name\":\"n\",\"type\":\"int\",\"value\":\"2\"}]}]}"));
	}

	@Test
	public void aDynamicFieldIsCheckedBeforeItIsAdded() throws Exception {
		init();
		assertEquals("InvalidType", host.call("addDynamicField", "{\"name\":\"tint\",\"type\":\"colour\",\"value\":\"red\"}"));
		// Both an empty object and text that is not JSON give NullObject.
		assertEquals("NullObject", host.call("addDynamicField", "{}"));
		assertEquals("NullObject", host.call("addDynamicField", "not json"));
		// A str field with no value gives EmptyField.
		assertEquals("EmptyField", host.call("addDynamicField", "{\"name\":\"label\",\"type\":\"str\"}"));
	}
}
