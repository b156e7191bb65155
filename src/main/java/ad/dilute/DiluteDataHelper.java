/*
 * Caches every dilute position row as a list that MopubDiluteScheduler iterates. The list is empty
 * until start loads it from DilutePositionDao.
 */
package ad.dilute;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.dilute2.DilutePositionDao;
import ad.mopub.dilute.DiluteConfig;

/**
 * Keeps the dilute positions of the SDK's database in memory; start reads them again.
 */
public final class DiluteDataHelper {
    private static DiluteDataHelper instance;

    private final Context appContext;
    /**
     * The field is volatile so that a list replaced by start is seen by other threads. start swaps
     * the whole list rather than editing it in place.
     */
    public volatile List<DiluteConfig.DiluteItem> items = new ArrayList<>();

    private DiluteDataHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized DiluteDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DiluteDataHelper(context);
        }
        return instance;
    }

    /**
     * Each call replaces the list with freshly read rows, so item objects taken from the earlier
     * list are no longer the ones in use.
     */
    @SuppressWarnings("unchecked")
    public void start() {
        items = DilutePositionDao.getInstance(appContext).getAllPositionDetails();
    }
}
