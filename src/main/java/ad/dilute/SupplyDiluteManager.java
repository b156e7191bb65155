/*
 * Persists one on/off switch in its own private preferences file, adsdk_dilute, and the switch
 * defaults to off. DiluteChecker reads it before each unforced check.
 */
package ad.dilute;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the supply dilute runs; the SDK's start switches it.
 */
public final class SupplyDiluteManager {
    private static SupplyDiluteManager instance;

    private final SharedPreferences preferences;

    private SupplyDiluteManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("adsdk_dilute", Context.MODE_PRIVATE);
    }

    public static synchronized SupplyDiluteManager getInstance(Context context) {
        if (instance == null) {
            instance = new SupplyDiluteManager(context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but isEnabled in this process sees the new value
        // at once.
        preferences.edit().putBoolean("supply_dilute_enabled", enabled).apply();
    }

    public boolean isEnabled() {
        return preferences.getBoolean("supply_dilute_enabled", false);
    }
}
