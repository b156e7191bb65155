/*
 * Wraps a platform name; toString returns that name unchanged.
 */
package crashsdk;

/** The platform a crash report comes from; its string form is its name. */
public final class CrashPlatform {
    public final String name;

    public CrashPlatform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
