/*
 * Reports request-scheduling events such as refreshes, request limits, ad SDK limits, AB requests
 * and per-app limits, each as one request statistic tagged with the id from getLogId.
 */
package settings;

import android.content.Context;


public final class CacheScheduler extends StatisticUploader {

    public static void reportRefresh(int moduleId, int adType, Context context, String entrance, String categoryId, String delay) {
        // Numeric arguments become text by concatenation with an empty string, so a moduleId of 7
        // is sent as 7.
        uploadRequestStatistic(context, getLogId(), entrance, "rs_do_refresh", "", categoryId, moduleId + "", delay, null,
                    adType + ""
        );
    }

    public static void reportReqLimit(int limit, Context context) {
        uploadRequestStatistic(context, getLogId(), limit + "",
                "rs_req_limit_request", "", "", "", "", null, null
        );
    }

    public static void reportAdSdkLimit(Context context,int limit,int adSdkLimit) {
        uploadRequestStatistic(context, getLogId(), limit + "",
                "rs_req_limit_adsdk", "", adSdkLimit + "", "",
                "", null, null
        );
    }

    public static void reportAbRequest(Context context,int adType,int prevModuleId) {
        uploadRequestStatistic(context, getLogId(), adType + "",
                "rs_ab_request", "", prevModuleId + "", "",
                "", null, null
        );
    }

    public static void reportAppLimit(Context context, String packageName, int adType, int categoryId,  int hour) {
        // packageName.concat throws NullPointerException when packageName is null, so callers must
        // pass a non-null name; the hour goes into the fifth argument as text.
        uploadRequestStatistic(context, getLogId(),
            packageName.concat(""), "rs_req_app_limit", "" + hour,
            adType + "",
            categoryId + "",
                null, null, null);
    }
}
