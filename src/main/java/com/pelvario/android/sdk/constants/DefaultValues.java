package com.pelvario.android.sdk.constants;

/**
 * Markers that no real timestamp can equal.
 */
public class DefaultValues {
	/**
	 * -1, because a real timestamp is never negative.
	 */
	public static final long unstarted_rawdata = -1L;
	/**
	 * Boxed to match RawdataVars.multipleAddTimestamp.
	 */
	public static final Long unstarted_multiple_add = -1L;
}
