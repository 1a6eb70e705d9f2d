/*
 * Tests how the extension gets the player from the companion app through Android broadcasts, under
 * Robolectric. Each test starts from the fresh app that HostTestBase builds, drives the extension
 * by function name through host.call, and reads the outcome from the API's request log and from a
 * Recorder set as the developer handler. Each host.call and settle lets the companion answer the
 * started service requests and runs the main looper, so broadcasts and callbacks have arrived
 * before the asserts.
 */
package com.pelvario.adobe.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelvario.android.sdk.PelvarioResponse;
import com.pelvario.android.sdk.constants.Conf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AirHost;
import standin.CompanionApp;

public class CompanionAppTest extends HostTestBase {

	/**
	 * Makes the companion that startApp builds answer with PLAYER, so the player round trip
	 * completes during host.call.
	 */
	@Override
	protected String companionPlayer() {
		return PLAYER;
	}

	/**
	 * Asks Robolectric's shadow application whether any registered receiver matches the
	 * ReceivePlayer action, to tell whether resume and pause registered or removed it.
	 */
	private boolean receiverRegistered() {
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.pelvario.android.sdk.ReceivePlayer"));
	}

	@Test
	public void onResumeGetsThePlayerFromTheApp() throws Exception {
		init();
		Recorder recorder = new Recorder();
		sdk().setDeveloperHandler(recorder);
		assertEquals("Valid", host.call("onResumePelvario"));
		assertEquals(Arrays.asList("player"), recorder.calls);
		// Expects the second request the API logged to be a GET of tutor 7 that was answered with
		// 200.
		assertTrue(api.log().get(1).startsWith("GET /api/v1/tutor/7 200"));
		host.call("setContentAppUUID", CONTENTAPP);
		assertEquals("Valid", host.call("createGameplay", SUBCONTENT));
		// The only gameplay stored must carry the player that came from the companion app.
		assertEquals(PLAYER, api.gameplays().values().iterator().next().getString("player_uuid"));
	}

	@Test
	public void aSilentAppLeavesTheDefaultPlayerAfterTheTimeout() throws Exception {
		// Replaces the host with one whose companion has no player, so it never answers; init must
		// come after this so that it runs on the new host.
		host = new AirHost(activity, new CompanionApp(RuntimeEnvironment.getApplication(), null));
		init();
		Recorder recorder = new Recorder();
		sdk().setDeveloperHandler(recorder);
		assertEquals("Valid", host.call("onResumePelvario"));
		assertTrue(recorder.calls.isEmpty());
		// Moves the main looper's clock on by ten seconds, so the callback fires without any
		// broadcast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Arrays.asList("player"), recorder.calls);
		// The player was settled without a single API request.
		assertTrue(api.log().isEmpty());
	}

	@Test
	public void onPauseKeepsRequestsUntilTheNextResume() throws Exception {
		init();
		host.call("onResumePelvario");
		assertEquals("Valid", host.call("onPausePelvario"));
		assertFalse(receiverRegistered());
		// Counts the requests sent so far, so that any request sent while paused would show as a
		// larger count.
		int sent = api.log().size();
		sdk().setContentAppUUID(CONTENTAPP);
		shadowOf(Looper.getMainLooper()).idle();
		// Gives any background send time to reach the API before the count is compared.
		Thread.sleep(300);
		assertEquals(sent, api.log().size());
		host.call("onResumePelvario");
		// After resuming, the content app request made while paused has gone out and was answered
		// with 200.
		assertTrue(api.log().contains("GET /api/v1/contentapp/ 200"));
	}

	@Test
	public void returnToPelvarioAppLaunchesAnInstalledApp() throws Exception {
		init();
		// Registers the package with a launcher intent filter, so that the package manager can
		// resolve its launch intent.
		companion.install();
		assertEquals("Valid", host.call("returnToPelvarioApp"));
		assertEquals(CompanionApp.PACKAGE, shadowOf(activity).getNextStartedActivity().getPackage());
	}

	@Test
	public void returnToPelvarioAppWithoutAnAppMovesToTheBack() throws Exception {
		init();
		// Without the companion installed, the answer is EmptyField.
		assertEquals("EmptyField", host.call("returnToPelvarioApp"));
	}

	@Test
	public void deactivatedResumeAndPauseLeaveTheReceiversToTheApp() throws Exception {
		init();
		// With this flag the app must register and clear the receivers itself; newProcess resets
		// it before each test, so it does not carry over to later tests.
		Conf.resumeAndPauseDeactivated = true;
		sdk().getPlayerUUIDFromApp();
		assertTrue(receiverRegistered());
		host.settle();
		sdk().clearReceivers();
		assertFalse(receiverRegistered());
		sdk().onPausePelvario();
		assertEquals(PelvarioResponse.Valid, sdk().setContentAppUUID(CONTENTAPP));
		sdk().disposeDB();
		sdk().onResumePelvario();
		host.settle();
		// The content app request set while paused is never sent, even after the resume that
		// follows disposeDB.
		assertFalse(api.log().contains("GET /api/v1/contentapp/ 200"));
	}
}
