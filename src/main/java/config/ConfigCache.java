/*
 * Copies the key set of the "adsdk_config_cache" preferences when constructed.
 */
package config;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The keys of the ad SDK's cached configs.
 */
public final class ConfigCache {
    /**
     * Not assigned in this class; it stays null until set.
     */
    public static ConfigCache instance;

    public final Set<String> keys;

    public ConfigCache(Context context) {
        // A copy taken once: later changes to the preferences are not seen, and changing keys does
        // not touch them.
        keys = new HashSet<>(context.getSharedPreferences("adsdk_config_cache", Context.MODE_PRIVATE).getAll().keySet());
    }
}
