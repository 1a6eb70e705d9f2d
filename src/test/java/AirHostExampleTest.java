/*
 * Runs AirHostExample on a temporary calls file of its own, with standard output captured. The
 * file holds a comment line, an initFunction call and a setContentAppUUID call with a dashed UUID.
 * The test passes when the output ends with that last call echoed and InvalidUUID returned.
 * Standard output and the calls property are restored in finally, so a failure leaves neither
 * changed.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import com.pelvario.adobe.ane.HostTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirHostExampleTest {

	@Test
	public void aCallsFileOfOnesOwnGetsEachAnswer() throws Exception {
		HostTestBase.newProcess();
		File calls = File.createTempFile("calls", ".txt");
		Files.write(calls.toPath(), ("# a mistake in the UUID\n"
				+ "[\"initFunction\", \"demo_developer\", \"5f2b7c9e4a1d8b3e6c0f2a9d7e4b1c8a\", 1024, 768, \"localhost\", false]\n"
				+ "[\"setContentAppUUID\", \"0c1f9a2b-3d4e-5f60-7182-93a4b5c6d7e8\"]\n").getBytes());
		System.setProperty("calls", calls.getPath());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new AirHostExample().run();
		} finally {
			System.setOut(out);
			System.clearProperty("calls");
		}
		// The whole output serves as the failure message, so a mismatch shows every printed answer
		// and event.
		assertTrue(printed.toString(), printed.toString().endsWith(
				"> [\"setContentAppUUID\", \"0c1f9a2b-3d4e-5f60-7182-93a4b5c6d7e8\"]\n  returned InvalidUUID\n"));
	}
}
