/*
 * Two entry points: uploadData takes a TABean, and uploadUserData takes the properties object
 * directly.
 */
package com.cs.statistic.ta;

import org.json.JSONObject;

/**
 * The app's analytics (TA) bridge, set through StatisticsManager.setTaCallback.
 */
public interface TACallback {
    void uploadData(TABean bean);

    void uploadUserData(JSONObject properties);
}
