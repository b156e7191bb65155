/*
 * Uploads request timing statistics under the 995 id, with the scene as the second field and the
 * duration converted to text.
 */
package settings;

import android.content.Context;

public final class StatReporter extends HttpMethods {

    public static void reportServerTime(Context context, String scene, long duration) {
        // Server-time reports carry no url, status or error code.
        reportRequest(context, "server_time_request", scene, duration, null, null, null);
    }

    public static void reportRequest(Context context, String type, String scene, long duration, String url, String status, String errorCode) {
        uploadStatistic(context, 995, scene, type, StatisticUploader.AD_STATISTIC_V2 + "", status, String.valueOf(duration), url, errorCode);
    }
}
