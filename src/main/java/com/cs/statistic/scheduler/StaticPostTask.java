/*
 * A periodic task that passes its stored string of function ids to the callback on each run;
 * SchedulerManager keys it by the post prefix plus the request code.
 */
package com.cs.statistic.scheduler;

import android.content.Context;

/**
 * Every interval, hands back the function ids whose stored records are due for upload.
 */
public class StaticPostTask extends ScheduleTask {
    static final String KEY_PREFIX = "post_";

    private final String mFunIds;
    private StaticPostCallBack mCallBack;

    public StaticPostTask(Context context, long interval, String funIds, int requestCode) {
        // The interval also serves as the delay, so the first run comes one interval after
        // scheduling; requestCode 3 gives the key "post_3", and a later task with code 3 replaces
        // this one.
        super(KEY_PREFIX + requestCode, interval, interval);
        mFunIds = funIds;
    }

    public void setCallBack(StaticPostCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void run() {
        // With no callback set, the run does nothing.
        if (mCallBack != null) {
            mCallBack.onFinish(mFunIds);
        }
    }

    public interface StaticPostCallBack {
        void onFinish(String idListStr);
    }
}
