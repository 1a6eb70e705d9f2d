package com.pelvario.android.sdk.constants;

/**
 * Static settings of the SDK. The API is reached at PROTOCOL + SERVER + DOMAIN + "/api/v1/".
 */
public class Conf {
	// Debug logging
	public static boolean D = false;
	// "beta" for the development servers, "api" for the production ones
	public static String SERVER = "api";
	/**
	 * Fields are not final, so tests can change them at run time, as with DOMAIN ":1".
	 */
	public static String PROTOCOL = "https://";
	public static String DOMAIN = ".pelvario.com";
	// When true, the app drives the receivers itself through getPlayerUUIDFromApp and clearReceivers
	public static boolean resumeAndPauseDeactivated = false;
}
