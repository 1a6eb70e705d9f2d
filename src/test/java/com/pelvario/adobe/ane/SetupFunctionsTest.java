/*
 * Tests the setup functions: what initFunction answers for good arguments, a wrong argument count
 * or a size of zero, the UUID check of setSubContentUUID, and startPlaying without a gameplay.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SetupFunctionsTest extends HostTestBase {

	@Test
	public void initFunctionIsValidWithGoodArguments() throws Exception {
		assertEquals("Valid", init());
	}

	@Test
	public void initFunctionGivesNullForAWrongCountOrASizeOfZero() throws Exception {
		// Only five of the six arguments are given, so the answer is null.
		assertNull(host.call("initFunction", USER, KEY, 800, 600, "localhost"));
		// A width of zero also gives null instead of a response code.
		assertNull(host.call("initFunction", USER, KEY, 0, 600, "localhost", true));
	}

	@Test
	public void setSubContentUUIDChecksTheUUID() throws Exception {
		init();
		assertEquals("Valid", host.call("setSubContentUUID", SUBCONTENT));
		// The dashed form of the UUID is refused, while the 32 hexadecimal digits without dashes
		// are accepted.
		assertEquals("InvalidUUID", host.call("setSubContentUUID", "00112233-4455-6677-8899-aabbccddeeff"));
	}

	@Test
	public void startPlayingNeedsAGameplay() throws Exception {
		init();
		// No gameplay was created after init, so startPlaying gives GameplayNotCreated.
		assertEquals("GameplayNotCreated", host.call("startPlaying"));
	}
}
