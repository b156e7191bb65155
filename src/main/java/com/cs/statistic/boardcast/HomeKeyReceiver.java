/*
 * Raises a static flag in StatisticsManager on a home key press, only while listening is enabled;
 * nothing here clears it.
 */
package com.cs.statistic.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.statistic.StatisticsManager;

/**
 * Notes a press of the home key (the system closing its dialogs for reason "homekey") while one
 * of the app's activities is started, so that StatisticsManager can tell a return from home.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * volatile, so a change made on any thread is seen by the thread that delivers broadcasts.
     */
    private volatile boolean mListenEnable;

    public void setListenEnable(boolean enable) {
        mListenEnable = enable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and the reason extra must both match; other dialog closes leave the flag as
        // it was.
        if (mListenEnable && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            StatisticsManager.sIsTouchHomeKey = true;
        }
    }
}
