package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmokeTest extends HostTestBase {
	@Test
	public void contentApp() throws Exception {
		assertEquals("Valid", init());
		assertEquals("Valid", host.call("setContentAppUUID", CONTENTAPP));
		for (String[] e : host.events()) System.out.println("EVENT " + e[0] + " / " + e[1]);
		System.out.println(api.log());
	}
}
