/*
 * Captures standard output while GetVersionCode.main runs with no arguments and expects exactly
 * 1.0.0; trim removes the trailing line break.
 */
package air.com.tutotoons.app.monstermaze;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {

	@Test
	public void printsTheFileVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.0.0", printed.toString().trim());
	}
}
