package com.pelvario.android.sdk.constants;

/**
 * Types of basic interaction.
 */
public enum InteractionType {
	/**
	 * Lower-case names match the strings hosts pass, such as "tap".
	 */
	tap, swipe
}
