/*
 * Enumerates the kinds of goal, each known by its constant's name.
 */
package com.pelvario.android.sdk.constants;

public enum GoalType {
	selection, matching, tap_goal
}
