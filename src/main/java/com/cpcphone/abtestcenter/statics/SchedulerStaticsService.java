/*
 * Does no work per start. START_NOT_STICKY means the system does not recreate it after killing the
 * process. onBind returning null offers no binding interface.
 */
package com.cpcphone.abtestcenter.statics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The AB test center's statistics service: it keeps the process up while an AB statistic is
 * being written, and is stopped once the record is in the statistics database
 * (abtest.stats.ServiceStopListener).
 */
public final class SchedulerStaticsService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
