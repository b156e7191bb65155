/*
 * Reuses StatisticUploader's record format and log id for event records.
 */
package settings;

import android.content.Context;

/**
 * Ad SDK event statistics: the event id, then its fields, as one ad statistics record.
 */
public abstract class HttpMethods extends StatisticsUploader {

    public static void uploadStatistic(Context context, int eventId, String... fields) {
        // Puts the event id first and the fields after it, so eventId 534 with "5145" and
        // "ab_request" becomes 534||5145||ab_request.
        Object[] record = new Object[fields.length + 1];
        record[0] = eventId;
        System.arraycopy(fields, 0, record, 1, fields.length);
        upload(context, StatisticUploader.getLogId(), StatisticUploader.AD_STATISTIC_V2, StatisticUploader.record(record));
    }
}
