/*
 * Stops a background service once a database insert finishes, using the context passed in at
 * construction.
 */
package abtest.stats;

import android.content.Context;
import android.content.Intent;

import com.cpcphone.abtestcenter.statics.SchedulerStaticsService;
import com.cs.statistic.OnInsertDBListener;

public final class ServiceStopListener implements OnInsertDBListener {
    public final Context appContext;

    public ServiceStopListener(Context context) {
        this.appContext = context;
    }

    @Override
    public final void onBeforeInsertToDB() {
    }

    @Override
    public final void onInsertToDBFinish() {
        this.appContext.stopService(new Intent(this.appContext, SchedulerStaticsService.class));
    }
}
