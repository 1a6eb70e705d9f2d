/*
 * Holds the one text element type, other, as an enum constant.
 */
package com.pelvario.android.sdk.constants;

public enum TextElementTypes {
	other
}
