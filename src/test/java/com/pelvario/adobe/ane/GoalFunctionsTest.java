package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GoalFunctionsTest extends HostTestBase {

	@Test
	public void eachKindOfGoalIsAddedWithDeclaredElements() throws Exception {
		init();
		host.call("addElement", "Key", 20, 20, "drag");
		host.call("addTextElement", "hint", -1, -1, "", "Find the key", "");
		assertEquals("Valid", host.call("addGoal", "exit", 30000, true, "hint"));
		assertEquals("Valid", host.call("addSelectionGoal", "pick", -1, false, "", 1, 2, true, "give_response"));
		assertEquals("Valid", host.call("addMatchingGoal", "match", 5000, true, "", "key", "colour"));
		assertEquals("Valid", host.call("addTappingGoal", "tap_key", -1, true, "", "KEY"));
		assertEquals("Valid", host.call("addTappingGoal", "tap_all", -1, true, "", "all"));
	}

	@Test
	public void aGoalOnAnElementNeverAddedHasAnInvalidId() throws Exception {
		init();
		assertEquals("InvalidId", host.call("addMatchingGoal", "match", -1, true, "", "ghost", ""));
		assertEquals("InvalidId", host.call("addTappingGoal", "tap", -1, true, "", "ghost"));
	}

	@Test
	public void aRepeatedGoalIdIsRefused() throws Exception {
		init();
		host.call("addGoal", "exit", -1, true, "");
		assertEquals("NonUniqueId", host.call("addSelectionGoal", "EXIT", -1, true, "", -1, -1, true, ""));
	}
}
