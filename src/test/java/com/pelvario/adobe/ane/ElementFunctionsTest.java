/*
 * Tests the element functions: every kind of element is accepted, ids are compared without regard
 * to case, and sizes are checked against the 800 by 600 device that init declares. It also expects
 * an element added after a refused list to get a later appearance time than the refused one.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.elements.Element;

import java.util.Arrays;

import org.junit.Test;

public class ElementFunctionsTest extends HostTestBase {

	@Test
	public void eachKindOfElementIsAdded() throws Exception {
		init();
		assertEquals("Valid", host.call("addElement", "ball", 50, 50, "drag"));
		// A size of -1 in both directions is accepted.
		assertEquals("Valid", host.call("addPaintedElement", "painted", -1, -1, ""));
		assertEquals("Valid", host.call("addPictureElement", "picture", 10, 20, ""));
		assertEquals("Valid", host.call("addNumberElement", "counter", 40, 40, "", 7));
		assertEquals("Valid", host.call("addTextElement", "title", 200, 40, "", "Find the exit", "EN"));
		// An empty language is accepted.
		assertEquals("Valid", host.call("addTextElement", "hint", -1, -1, "", "Go left", ""));
		assertEquals("Valid", host.call("addShapeElement", "star", 30, 30, "", 5));
	}

	@Test
	public void aRepeatedIdIsRefusedInAnyCase() throws Exception {
		init();
		host.call("addElement", "Ball", 50, 50, "");
		// "Ball" and "ball" count as the same id.
		assertEquals("NonUniqueId", host.call("addNumberElement", "ball", 40, 40, "", 1));
	}

	@Test
	public void aSizeOverTheDevicesIsRefused() throws Exception {
		init();
		// 801 exceeds the width of 800 given at init, and 601 exceeds the height of 600.
		assertEquals("InvalidSize", host.call("addElement", "wide", 801, 10, ""));
		assertEquals("InvalidSize", host.call("addShapeElement", "tall", 10, 601, "", 4));
		// A negative size other than -1, and a shape with zero sides, give null rather than a
		// response code.
		assertNull(host.call("addElement", "negative", -5, 10, ""));
		assertNull(host.call("addShapeElement", "sideless", 10, 10, "", 0));
	}

	@Test
	public void anElementAddedAfterARefusedListGetsItsOwnTime() throws Exception {
		init();
		host.call("startPlaying");
		Element ball = new Element("ball");
		assertEquals(PelvarioResponse.NonUniqueId, sdk().addElements(Arrays.asList(ball, new Element("Ball"))));
		Thread.sleep(50);
		Element later = new Element("later");
		sdk().addElement(later);
		// Ball was given an appears time even though the list was refused, and later's time must
		// be at least the 50 ms sleep after it.
		assertTrue(later.to_json().getLong("appears") >= ball.to_json().getLong("appears") + 50);
	}
}
