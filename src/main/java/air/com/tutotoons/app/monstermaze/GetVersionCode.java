package air.com.tutotoons.app.monstermaze;

/**
 * Prints the file version to standard output, so a build step can read it without loading the app.
 */
public class GetVersionCode {
    // ******** BEGIN File Version *********
    private static final String fileVersion   = "1.0.0";
    // ******* END File Version **********

    public static void main(String[] args) { System.out.println(fileVersion); }
}
