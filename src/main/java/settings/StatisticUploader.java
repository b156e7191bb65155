/*
 * The upload methods differ only in their log id: uploadAdStatistic always uses 105, while
 * uploadRequestStatistic takes the caller's.
 */
package settings;

import android.content.Context;

/**
 * Ad statistics (log 105, protocol version 2): each record is its fields joined by "||", handed to
 * StatisticsUploader.
 */
public abstract class StatisticUploader extends StatisticsUploader {
    public static final int AD_STATISTIC_V2 = 2;
    /** The statistics sequence the SDK was started with, -1 when it had none. */
    public static Integer cachedSequence;

    /**
     * A fixed log id, which HttpMethods.uploadStatistic also reads.
     */
    public static int getLogId() {
        return 105;
    }

    public static void uploadAdStatistic(Context context, String... fields) {
        upload(context, getLogId(), AD_STATISTIC_V2, record(fields));
    }

    public static void uploadRequestStatistic(Context context, int logId, String... fields) {
        upload(context, logId, AD_STATISTIC_V2, record(fields));
    }

    /**
     * A null field becomes an empty field, so record("a", null, "c") gives a||||c and keeps the
     * field positions. Passing no fields gives an empty buffer.
     */
    static StringBuffer record(Object... fields) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                buffer.append("||");
            }
            buffer.append(fields[i] == null ? "" : fields[i]);
        }
        return buffer;
    }
}
