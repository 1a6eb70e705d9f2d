/*
 * Checks that MainActivity opens with a FrameLayout as its content root and shows an options menu.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithItsLayoutAndOptionsMenu() {
		// setup() takes the activity through create, start and resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
		// Returning true from onCreateOptionsMenu tells Android to show the menu.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}
}
