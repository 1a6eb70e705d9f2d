/*
 * Exercises the SDK against the stub API from HostTestBase. Calls go either through host.call, the
 * path AIR uses, or straight to sdk(), and the host is then settled so queued requests get their
 * answers. Results are checked three ways: the immediate return, the host events or Recorder
 * callbacks that arrive later, and what the stub API recorded. Tests call events() once without
 * asserting to drop the events of setup steps, so the next assert sees only the step under test.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.Conf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ApiTest extends HostTestBase {

	private static final String CONTENT = "99887766554433221100ffeeddccbbaa";

	/**
	 * Each event is rendered as the call name, then its message, for example "setContentAppUUID:
	 * Success".
	 */
	private List<String> events() {
		List<String> events = new ArrayList<String>();
		for (String[] event : host.events()) {
			events.add(event[1] + ": " + event[0]);
		}
		return events;
	}

	private Recorder recorder() {
		Recorder recorder = new Recorder();
		// Set before the calls whose callbacks the test reads; a Recorder set later would miss the
		// earlier ones.
		sdk().setDeveloperHandler(recorder);
		return recorder;
	}

	@Test
	public void setContentAppUUIDFindsTheContentApp() throws Exception {
		init();
		assertEquals("Valid", host.call("setContentAppUUID", CONTENTAPP));
		assertEquals(Arrays.asList("setContentAppUUID: Success"), events());
		// The return is Valid even for an unknown UUID because it reflects only the local check;
		// the lookup's failure comes as the event below.
		assertEquals("Valid", host.call("setContentAppUUID", "ffffffffffffffffffffffffffffffff"));
		assertEquals(Arrays.asList("setContentAppUUID: --- ContentApp Not found ---"), events());
	}

	@Test
	public void wrongCredentialsAreReported() throws Exception {
		host.call("initFunction", USER, "wrongkey", 800, 600, "localhost", false);
		host.call("setContentAppUUID", CONTENTAPP);
		// The wrong key is given only at init; the credential error shows up with the first
		// request.
		assertEquals(Arrays.asList("setContentAppUUID: Error GetContentAppByUUID: The api username or api_key may be incorrect."), events());
	}

	@Test
	public void setPlayerUUIDFetchesThePlayerAndItsTutor() throws Exception {
		init();
		Recorder recorder = recorder();
		assertEquals(PelvarioResponse.Valid, sdk().setPlayerUUID(PLAYER));
		host.settle();
		assertEquals(Arrays.asList("player"), recorder.calls);
		// Log entry 1 is the second request: after the player comes the GET of its tutor, here id
		// 7.
		assertTrue(api.log().get(1).startsWith("GET /api/v1/tutor/7 200"));
		sdk().setPlayerUUID("0000000000000000000000000000abcd");
		host.settle();
		assertEquals("player failed: No player could be found with uuid: 0000000000000000000000000000abcd", recorder.calls.get(1));
	}

	@Test
	public void aGameplayIsCreatedAndClosed() throws Exception {
		init();
		host.call("setContentAppUUID", CONTENTAPP);
		sdk().setPlayerUUID(PLAYER);
		host.settle();
		events();
		assertEquals("Valid", host.call("createGameplay", SUBCONTENT));
		// A second open is refused at once and also reported as an error event, as listed below.
		assertEquals("GamePlayAlreadyOpen", host.call("createGameplay", SUBCONTENT));
		assertEquals("Valid", host.call("closeGameplay"));
		assertEquals(Arrays.asList("createGameplay: Success",
				"createGameplay: Error: A Gameplay is alredy open. Please, close it before opening more gameplays.",
				"closeGameplay: Success"), events());
		// The stub holds the one gameplay created, and closeGameplay marked it finished.
		JSONObject gameplay = api.gameplays().values().iterator().next();
		assertEquals(PLAYER, gameplay.getString("player_uuid"));
		assertTrue(gameplay.getBoolean("finished"));
	}

	@Test
	public void aGameplayThatCouldNotBeCreatedIsNotLeftOpen() throws Exception {
		// Port 1 makes every connection fail, so requests reach their failure handlers.
		Conf.DOMAIN = ":1";
		init();
		host.call("onResumePelvario");
		host.call("createGameplay", SUBCONTENT);
		host.settle();
		assertEquals(Arrays.asList("createGameplay: Error CreateGameplay: Exception when connecting the server. Please, try again later."),
				events());
		// Valid here, not GamePlayAlreadyOpen, shows that the failed creation left no gameplay
		// open.
		assertEquals("Valid", host.call("createGameplay", SUBCONTENT));
	}

	@Test
	public void sendGameRawdataDeliversWhatWasAdded() throws Exception {
		init();
		host.call("onResumePelvario");
		host.call("setContentAppUUID", CONTENTAPP);
		host.call("createGameplay", SUBCONTENT);
		host.call("startPlaying");
		host.call("addElement", "door", 20, 20, "");
		host.call("addTappingGoal", "open", -1, true, "", "door");
		host.call("newBasicInteraction", "tap", "door", "open", -1, -1, -1);
		host.call("addDynamicField", "{\"name\":\"score\",\"type\":\"int\",\"value\":\"3\"}");
		events();
		assertEquals("Valid", host.call("sendGameRawdata"));
		assertEquals(Arrays.asList("sendGameRawdata: Success"), events());
		JSONObject sent = api.rawdata().get(0);
		assertEquals(SUBCONTENT, sent.getString("subcontent_uuid"));
		JSONObject data = sent.getJSONObject("data");
		assertEquals("door", data.getJSONArray("elements").getJSONObject(0).getString("id"));
		assertEquals("door", data.getJSONObject("goals").getJSONObject("open").getJSONObject("t_params").getJSONArray("targets").get(0));
		assertEquals("door", data.getJSONArray("basic_interactions").getJSONObject(0).getString("object_type"));
		assertEquals("score", data.getJSONArray("dynamic_fields").getJSONObject(0).getString("name"));
		assertEquals(800, data.getJSONObject("device").getInt("w"));
		// A second send follows the reset: elements and dynamic fields are empty, but the device
		// width is still 800.
		host.call("sendGameRawdata");
		JSONObject next = api.rawdata().get(1).getJSONObject("data");
		assertEquals(0, next.getJSONArray("elements").length() + next.getJSONArray("dynamic_fields").length());
		assertEquals(800, next.getJSONObject("device").getInt("w"));
	}

	@Test
	public void sendGameRawdataWithoutAGameplayFails() throws Exception {
		init();
		host.call("setContentAppUUID", CONTENTAPP);
		events();
		// Valid is only the local result. The missing gameplay is reported as an event, and
		// nothing reaches the stub API.
		assertEquals("Valid", host.call("sendGameRawdata"));
		assertEquals(Arrays.asList("sendGameRawdata: Error: gameplay_uuid can not be null"), events());
		assertTrue(api.rawdata().isEmpty());
	}

	@Test
	public void ebookAndVideoRawdataReachTheApi() throws Exception {
		init();
		Recorder recorder = recorder();
		host.call("setContentAppUUID", CONTENTAPP);
		sdk().setPlayerUUID(PLAYER);
		host.settle();
		assertEquals(PelvarioResponse.Valid, sdk().setContentUUID(CONTENT));
		// The no-argument form uses the content UUID set just above.
		assertEquals(PelvarioResponse.Valid, sdk().createGameplay());
		host.settle();
		sdk().sendEbookRawData(3, true, false);
		sdk().sendVideoRawdata(120, 5, 0, 10, 1);
		host.settle();
		// Callbacks come in request order: player, gameplay, then the ebook and video sends.
		assertEquals(Arrays.asList("player", "gameplay", "ebook", "video"), recorder.calls);
		assertEquals(3, api.rawdata().get(0).getJSONObject("data").getInt("num_page"));
		assertEquals("video", api.rawdata().get(1).getString("content_subtype"));
	}

	@Test
	public void ebookAndVideoRawdataAreCheckedFirst() throws Exception {
		init();
		Recorder recorder = recorder();
		sdk().setPlayerUUID(PLAYER);
		host.settle();
		// Every failure in this test is caught locally: createGameplay without a content UUID,
		// video before one is set, a negative pause, and ebook without a gameplay.
		assertEquals(PelvarioResponse.ContentUUIDNotSet, sdk().createGameplay());
		sdk().sendVideoRawdata(120, 5, 0, 10, 1);
		sdk().setContentUUID(CONTENT);
		sdk().sendVideoRawdata(120, -5, 0, 10, 1);
		sdk().sendEbookRawData(3, true, false);
		assertEquals(Arrays.asList("player", "gameplay failed: Error: Content UUID not informed yet",
				"video failed: Error: The content uuid is not valid.", "video failed: Error: The pause cannot be negative",
				"ebook failed: Error: gameplay_uuid can not be null"), recorder.calls);
	}

	@Test
	public void aRequestThatGetsNoAnswerReachesItsFailure() throws Exception {
		Conf.DOMAIN = ":1";
		init();
		Recorder recorder = recorder();
		sdk().setPlayerUUID(PLAYER);
		host.settle();
		// Even with no answer at all, the request reaches its failure callback with a connection
		// error.
		assertEquals(Arrays.asList("player failed: Error GetPlayerByUUID: Exception when connecting the server. Please, try again later."),
				recorder.calls);
	}
}
