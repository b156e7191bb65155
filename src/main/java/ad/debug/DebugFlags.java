/*
 * Holds one process-wide flag, which stays false until some code sets it.
 */
package ad.debug;

/** The ad SDK's debug switches: test mode asks the ad networks for test ads. */
public final class DebugFlags {
    public static boolean testModeEnabled;

    private DebugFlags() {
    }
}
