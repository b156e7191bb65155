/*
 * Holds one static flag, false until set; the class cannot be instantiated.
 */
package crash.report;

/** What the ROM checks found about the device. */
public final class CrashFlags {
    public static boolean miuiDetected;

    private CrashFlags() {
    }
}
