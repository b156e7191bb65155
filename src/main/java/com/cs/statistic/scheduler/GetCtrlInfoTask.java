/*
 * Runs the control-info fetch as a scheduled task: each run calls the callback's onStart, fetches
 * only if mIsNetWorkOK is then true, and reports the map and whether one came back through
 * onFinish. Nothing runs while no callback is set.
 */
package com.cs.statistic.scheduler;

import android.content.Context;

import com.cs.statistic.beans.CtrlBean;
import com.cs.statistic.connect.BasicConnHandle;

import java.util.Map;

/**
 * Fetches the control info after a delay and then every interval. The callback's onStart sets
 * mIsNetWorkOK; without a network the fetch is skipped and counts as failed.
 */
public class GetCtrlInfoTask extends ScheduleTask {
    private final Context mContext;
    private GetCtrlInfoCallBack mCallBack;

    public boolean mIsNetWorkOK;

    public GetCtrlInfoTask(Context context, long delay, long interval) {
        super("ctrl_info", delay, interval);
        mContext = context;
    }

    public void setCallBack(GetCtrlInfoCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void run() {
        // Read into a local once, so a setCallBack during the run cannot swap callbacks between
        // onStart and onFinish.
        GetCtrlInfoCallBack callBack = mCallBack;
        if (callBack == null) {
            return;
        }
        // Must come before the check below, because onStart is what sets mIsNetWorkOK for this
        // run.
        callBack.onStart();
        Map<String, CtrlBean> map = mIsNetWorkOK ? new BasicConnHandle(mContext).getCtrlInfo() : null;
        // A null map counts as a failure, whether the fetch was skipped or getCtrlInfo returned
        // null.
        callBack.onFinish(map, map != null);
    }

    public interface GetCtrlInfoCallBack {
        void onFinish(Map<String, CtrlBean> map, boolean isSuccess);

        void onStart();
    }
}
