package com.pelvario.adobe.ane;

import android.app.Application;

import com.pelvario.android.sdk.PelvarioSDK;
import com.pelvario.android.sdk.constants.Conf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AirHost;
import standin.CompanionApp;
import standin.PelvarioApi;

/**
 * Each test is a fresh app: MainActivity, the extension loaded by the AIR host stand-in, and the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

	protected static final String USER = "demo_developer";
	protected static final String KEY = "5f2b7c9e4a1d8b3e6c0f2a9d7e4b1c8a";
	protected static final String CONTENTAPP = "0c1f9a2b3d4e5f60718293a4b5c6d7e8";
	protected static final String PLAYER = "5a6b7c8d9e0f1a2b3c4d5e6f7a8b9c0d";
	protected static final String SUBCONTENT = "00112233445566778899aabbccddeeff";

	protected PelvarioApi api;
	protected MainActivity activity;
	protected CompanionApp companion;
	protected AirHost host;

	/** The player the companion app answers with; null keeps it silent. */
	protected String companionPlayer() {
		return null;
	}

	/** Leaves no SDK instance nor settings of an earlier test, as in a new app process. */
	public static void newProcess() throws Exception {
		// sharedSDK is static, so without clearing it here it would outlive the test that filled
		// it.
		Field shared = PelvarioSDK.class.getDeclaredField("sharedSDK");
		shared.setAccessible(true);
		shared.set(null, null);
		// These statics likewise keep their values from one test to the next unless reset.
		PelvarioExtensionContext.appContext = null;
		Conf.resumeAndPauseDeactivated = false;
		Conf.D = false;
	}

	@Before
	public void startApp() throws Exception {
		// Runs before anything is built, so the new activity and extension see none of the earlier
		// test's state.
		newProcess();
		api = new PelvarioApi("stubs/api-seed.json");
		Conf.PROTOCOL = "http://";
		// With a port such as 54321, DOMAIN becomes ":54321". Both values are set before the
		// activity is built.
		Conf.DOMAIN = ":" + api.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		companion = new CompanionApp((Application) activity.getApplicationContext(), companionPlayer());
		host = new AirHost(activity, companion);
	}

	@After
	public void stopApi() {
		// Frees the port and stops the server thread that start opened for this test.
		api.stop();
	}

	protected PelvarioSDK sdk() {
		return PelvarioSDK.getPelvarioSDK(activity);
	}

	protected String init() throws Exception {
		// 800 by 600 is the device size the element tests measure against; six arguments are
		// needed.
		return host.call("initFunction", USER, KEY, 800, 600, "localhost", true);
	}
}
