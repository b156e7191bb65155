/*
 * Each callback gets the record's id, log id, function id and data, so a listener can match an
 * outcome to its start.
 */
package com.cs.statistic;

/**
 * Told when the upload of a record starts, succeeds or fails for good.
 */
public interface StatisticStateListener {
    void onUploadStatisticDataStart(String id, int logId, int funId, String data);

    void onUploadStatisticDataSuccess(String id, int logId, int funId, String data);

    void onUploadStatisticDataFailed(String id, int logId, int funId, String data);
}
