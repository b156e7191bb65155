/*
 * A process-wide singleton that also hands its application context to DiluteStore when it is first
 * built. It reads positions through DiluteDataHelper and writes stamped positions back through
 * DilutePositionDao.
 */
package ad.mopub.dilute;

import android.content.Context;

import java.util.List;

import ad.dilute.DiluteChecker;
import ad.dilute.DiluteDataHelper;
import ad.dilute2.DilutePositionDao;
import app.util2.AlarmTaskManager;
import app.util2.DiluteStore;

/**
 * Runs the MoPub dilute on its schedule: refreshDilute reads the dilute positions again, and
 * runDilute stamps the dilute time of each position whose no-request interval has passed (or of
 * every position when forced). As the dilute timers' listener it runs the dilute (timer 7) and the
 * supply dilute's check (timer 6).
 */
public final class MopubDiluteScheduler implements AlarmTaskManager.Listener {
    private static MopubDiluteScheduler instance;

    public final Context appContext;

    private MopubDiluteScheduler(Context context) {
        appContext = context.getApplicationContext();
        // DiluteStore's static context is set only here, when the singleton is first built.
        DiluteStore.appContext = appContext;
    }

    public static synchronized MopubDiluteScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new MopubDiluteScheduler(context);
        }
        return instance;
    }

    @Override
    public void onAlarm(int id) {
        // Other ids are ignored. For timer 7, the positions are reloaded before the run, so the
        // run works on the current rows.
        if (id == 7) {
            refreshDilute();
            runDilute(false);
        } else if (id == 6 && DiluteChecker.instance != null) {
            DiluteChecker.instance.checkDilute(false);
        }
    }

    /**
     * Does the same as refreshDilute.
     */
    public void refreshConfig() {
        refreshDilute();
    }

    public void refreshDilute() {
        DiluteDataHelper.getInstance(appContext).start();
    }

    public void runDilute(boolean force) {
        long now = System.currentTimeMillis();
        DilutePositionDao dao = DilutePositionDao.getInstance(appContext);
        // The helper's list is read once. A start during the loop swaps the field, not this list.
        List<DiluteConfig.DiluteItem> items = DiluteDataHelper.getInstance(appContext).items;
        for (DiluteConfig.DiluteItem item : items) {
            // Example: with notRequestInterval 3,600,000 and diluteTime 0, the first run stamps
            // the item. A run 30 minutes later skips it, and a run an hour after the stamp stamps
            // it again.
            if (force || now - item.diluteTime >= item.notRequestInterval) {
                item.diluteTime = now;
                dao.updatePosition(item);
            }
        }
    }
}
