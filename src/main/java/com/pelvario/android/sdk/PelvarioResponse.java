package com.pelvario.android.sdk;

/**
 * Results of the SDK calls; their names are what the callers receive.
 */
public enum PelvarioResponse {
	/**
	 * Callers receive these names through toString, so renaming a constant changes what they get.
	 */
	Valid, EmptyField, InvalidUUID, InvalidPlayer, GamePlayAlreadyOpen, ContentUUIDNotSet, GameplayNotCreated,
	NullObject, NonUniqueId, InvalidSize, InvalidElement, InvalidType, JSONError, EmptyArray, InvalidId,
	NegativeInteger, RawdataNotInitialized, NoTimestamp, NoRelatedElement
}
