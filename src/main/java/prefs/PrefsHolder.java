/*
 * One lazily built instance wraps the private ad_sdk_config file in a single PreferenceStore.
 * Every caller therefore shares one editor, and a commit by one caller also writes what other
 * callers have staged.
 */
package prefs;

import android.content.Context;

import storage.PreferenceStore;

/**
 * The ad SDK's remote-config preferences (request limits and the times they were fetched).
 */
public final class PrefsHolder {
    private static PrefsHolder instance;

    public final PreferenceStore preferences;

    private PrefsHolder(Context context) {
        preferences = new PreferenceStore(context.getApplicationContext()
                .getSharedPreferences("ad_sdk_config", Context.MODE_PRIVATE));
    }

    public static synchronized PrefsHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHolder(context);
        }
        return instance;
    }
}
