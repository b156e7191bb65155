/*
 * Keeps one immutable set of start values in a volatile static, so any thread reads the latest one
 * stored.
 */
package adconfig;

import android.content.Context;

/**
 * The host app's facts that the ad SDK is started with: its install time, the user's buy channel
 * and whether this is a test build. load keeps the one in use.
 */
public final class ConfigLoader {
    public static volatile ConfigLoader current;

    public final long installTime;
    public final String buyChannel;
    public final boolean testMode;

    public ConfigLoader(long installTime, String buyChannel, boolean testMode) {
        this.installTime = installTime;
        this.buyChannel = buyChannel;
        this.testMode = testMode;
    }

    /**
     * A null config is ignored, so the previous value stays in current, or null if nothing was
     * loaded yet.
     */
    public static void load(Context context, ConfigLoader config) {
        if (config != null) {
            current = config;
        }
    }
}
