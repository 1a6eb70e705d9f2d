/*
 * Holds the single reserved word, all, as an enum constant.
 */
package com.pelvario.android.sdk.constants;

public enum ReservedWords {
	all
}
