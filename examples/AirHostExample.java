import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelvario.adobe.ane.MainActivity;
import com.pelvario.android.sdk.constants.Conf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AirHost;
import standin.CompanionApp;
import standin.PelvarioApi;

/**
 * Does the AIR runtime's part: runs the extension's functions from a file of calls, one JSON array a line
 * (the function's name, then its arguments), and prints each answer and the status events it led to.
 * ["wait", ms] lets that much time pass. Run: mvn -q test -Dtest=AirHostExample -Dcalls=FILE [-Dplayer=UUID]
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	@Test
	public void run() throws Exception {
		// The local API serves what the seed file holds and runs until stop() in the finally
		// block.
		PelvarioApi api = new PelvarioApi("stubs/api-seed.json");
		// PelvarioSDK copies PROTOCOL and DOMAIN into its fields when it is built, so both must be
		// set before the shared instance first exists.
		Conf.PROTOCOL = "http://";
		// URLs then read protocol, Conf.SERVER, ":" and the value start() returns.
		Conf.DOMAIN = ":" + api.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CompanionApp companion = new CompanionApp((Application) activity.getApplicationContext(), System.getProperty("player"));
		companion.install();
		AirHost host = new AirHost(activity, companion);
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/session.calls")), StandardCharsets.UTF_8);
		try {
			for (String line : lines) {
				if (line.trim().isEmpty() || line.trim().startsWith("#")) {
					continue;
				}
				JSONArray call = new JSONArray(line);
				// Entry 0 is the function name; a line with only a name gives an empty argument
				// array.
				Object[] args = new Object[call.length() - 1];
				for (int i = 0; i < args.length; i++) {
					args[i] = call.get(i + 1);
				}
				System.out.println("> " + line.trim());
				if ("wait".equals(call.getString(0))) {
					// Advances the main looper's clock, so delayed work such as the SDK's 10 s
					// player fallback can run.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(call.getLong(1)));
					host.settle();
				} else {
					System.out.println("  returned " + host.call(call.getString(0), args));
				}
				for (String[] event : host.events()) {
					System.out.println("  event " + event[1] + ": " + event[0]);
				}
			}
		} finally {
			api.stop();
		}
	}
}
