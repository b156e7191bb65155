/*
 * Records the time of a check in DiluteStore, either when forced or when SupplyDiluteManager
 * reports the switch on.
 */
package ad.dilute;

import android.content.Context;

import app.util2.DiluteStore;

/**
 * The supply dilute's daily check: it runs while the supply dilute is enabled (or when forced)
 * and at most once a day, and stamps the check time.
 */
public final class DiluteChecker {
    /**
     * Set by whoever creates the checker. MopubDiluteScheduler's timer 6 does nothing while this
     * is null.
     */
    public static DiluteChecker instance;

    private final Context appContext;

    public DiluteChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    public void checkDilute(boolean force) {
        if (!force && !SupplyDiluteManager.getInstance(appContext).isEnabled()) {
            return;
        }
        DiluteStore.saveSupplyDiluteCheckTime(System.currentTimeMillis());
    }
}
