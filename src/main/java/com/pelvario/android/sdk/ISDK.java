/*
 * The public calls of the SDK. A call returning PelvarioResponse gives the result of a local check
 * at once, while the outcome of any request to the API arrives later through the handler given to
 * setDeveloperHandler. In the tests, setContentAppUUID returns Valid for an unknown content app,
 * and the failure comes only as a callback. The void methods report only through that handler.
 */
package com.pelvario.android.sdk;

import android.app.Activity;

import com.pelvario.android.sdk.dynamicfields.DynamicField;
import com.pelvario.android.sdk.elements.Element;
import com.pelvario.android.sdk.goals.Goal;

import java.util.List;

/**
 * The public calls of the Pelvario SDK.
 */
public interface ISDK {

	void onPausePelvario();

	void onResumePelvario();

	void clearReceivers();

	Boolean returnToPelvarioApp(Activity activ);

	void setDeviceInfo(int widthPixels, int heightPixels) throws IllegalArgumentException;

	void setDeveloperCredentials(String api_user, String api_key);

	void setDeveloperHandler(PelvarioAsyncResponseHandler responseHandler);

	PelvarioResponse setContentAppUUID(String _contentapp_uuid);

	PelvarioResponse setSubContentUUID(String _subcontent_uuid);

	PelvarioResponse setContentUUID(String _content_uuid);

	PelvarioResponse setPlayerUUID(String _player_uuid);

	PelvarioResponse createGameplay(String _subcontent_uuid);

	/**
	 * Needs the content UUID set first with setContentUUID; without it the tests get
	 * ContentUUIDNotSet.
	 */
	PelvarioResponse createGameplay();

	PelvarioResponse closeGameplay();

	PelvarioResponse startPlaying();

	PelvarioResponse addElement(Element element);

	PelvarioResponse addElements(List<Element> elements);

	PelvarioResponse addDynamicField(DynamicField d_field);

	PelvarioResponse addDynamicFields(List<DynamicField> d_fields);

	void restartRawdata();

	/**
	 * Checks its arguments before sending; in the tests a negative pause is reported through the
	 * handler, not thrown.
	 */
	void sendVideoRawdata(int view_time, int pause, int rewind, int forward, int replay);

	void sendEbookRawData(int numPage, boolean text, boolean readToMe);

	void sendGameRawData();

	PelvarioResponse addGoal(Goal goal);

	PelvarioResponse addGoals(List<Goal> goals);

	PelvarioResponse newBasicInteraction(String t, String goal_type);

	PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type);

	PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer lifetime);

	PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer n_concurrent_oks,
			Integer n_concurrent_kos);

	PelvarioResponse newBasicInteraction(String t, String object_type, String goal_type, Integer lifetime,
			Integer n_concurrent_oks, Integer n_concurrent_kos);
}
