package com.pelvario.android.sdk.constants;

/**
 * The SDK methods that handle the answer of each queued request.
 */
public enum PelvarioQueueMethods {
	/**
	 * Saved by name in the queue table, so renaming a constant breaks rows already stored.
	 */
	ContentAppByUUID, PlayerByUUID, TutorByID, CreateGameplay, CloseGameplay, SendVideoRawdata, SendEbookRawdata, SendGameRawdata
}
