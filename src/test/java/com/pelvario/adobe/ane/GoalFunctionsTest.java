/*
 * Tests the goal functions. Goals may refer only to declared elements, which are matched without
 * regard to case, and "all" stands for every element. Goal ids are unique without regard to case,
 * and an element added after a refused goal list gets a time later than the refused goal's.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.elements.Element;
import com.pelvario.android.sdk.goals.Goal;

import java.util.Arrays;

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
		// "KEY" matches the element declared as "Key".
		assertEquals("Valid", host.call("addTappingGoal", "tap_key", -1, true, "", "KEY"));
		// "all" is accepted although no element has that id.
		assertEquals("Valid", host.call("addTappingGoal", "tap_all", -1, true, "", "all"));
	}

	@Test
	public void aGoalOnAnElementNeverAddedHasAnInvalidId() throws Exception {
		init();
		// "ghost" was never added, so both the matching goal and the tapping goal give InvalidId.
		assertEquals("InvalidId", host.call("addMatchingGoal", "match", -1, true, "", "ghost", ""));
		assertEquals("InvalidId", host.call("addTappingGoal", "tap", -1, true, "", "ghost"));
	}

	@Test
	public void aRepeatedGoalIdIsRefused() throws Exception {
		init();
		host.call("addGoal", "exit", -1, true, "");
		// "EXIT" clashes with the goal "exit" added before it.
		assertEquals("NonUniqueId", host.call("addSelectionGoal", "EXIT", -1, true, "", -1, -1, true, ""));
	}

	@Test
	public void anElementAddedAfterARefusedGoalListGetsItsOwnTime() throws Exception {
		init();
		host.call("startPlaying");
		Goal exit = new Goal("exit");
		assertEquals(PelvarioResponse.NonUniqueId, sdk().addGoals(Arrays.asList(exit, new Goal("EXIT"))));
		Thread.sleep(50);
		Element later = new Element("later");
		sdk().addElement(later);
		// The time of the refused goal is read through get_appears; later's time must be at least
		// the 50 ms sleep after it.
		assertTrue(later.to_json().getLong("appears") >= exit.get_appears() + 50);
	}
}
