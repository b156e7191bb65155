/*
 * Runs scheduled statistics uploads: only for job id 0, and only once base info is initialized, it
 * asks StatisticsManager to check and upload data.
 */
package com.cs.statistic.hide;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cs.statistic.StatisticsManager;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class StatisticsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (jobParameters.getJobId() == 0) {
            if (StatisticsManager.isBaseInfoInitialized()) {
                StatisticsManager.getInstance(getApplicationContext()).checkAndUploadData();
            }
        }
        // Returning false marks the job finished on this thread, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false asks the scheduler not to reschedule a stopped job.
        return false;
    }

}
