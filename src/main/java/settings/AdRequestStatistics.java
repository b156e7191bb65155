/*
 * Sends ad request statistics: one record when a request is made and two when its result arrives,
 * both only when the context info enables statistics; ad source numbers are turned into reported
 * codes first.
 */
package settings;

import android.content.Context;

import ad.module.model.ModuleDataItem;
import adrequest.AdContextInfo;

public final class AdRequestStatistics extends StatisticUploader {

    /**
     * Uploads one ad_requst record built from the data item's ad type, module id and mapped source
     * code, with an empty last-module field and -1 as the final value.
     */
    public static void reportAdRequest(Context context, String moduleId, String adType, ModuleDataItem dataItem, AdContextInfo info) {
        if (info.statisticEnabled) {
            uploadAdStatistic(context, moduleId, "ad_requst", String.valueOf(dataItem.adType), adType, String.valueOf(dataItem.moduleId), toErrorCode(dataItem.adSource), "", "-1");
        }
    }

    public static void reportAdRequestResult(Context context, String moduleId, String adType, int lastModuleId, ModuleDataItem item, long duration, AdContextInfo info) {
        if (info.statisticEnabled) {
            String adTypeStr = String.valueOf(item.adType);
            String moduleIdStr = String.valueOf(item.moduleId);
            String lastModuleIdStr = String.valueOf(lastModuleId);
            String errorCode = toErrorCode(item.adSource);
            uploadAdStatistic(context, moduleId, "ad_requst_re", adTypeStr, adType, moduleIdStr, errorCode, lastModuleIdStr, "-1");
            // The second record reuses the same fields but carries the duration where the ad type
            // string went, so each result yields two uploads.
            uploadAdStatistic(context, moduleId, "re_duration", adTypeStr, "" + duration, moduleIdStr, errorCode, lastModuleIdStr, "-1");
        }
    }

    // Maps an ad source to the code reported in statistics
    public static String toErrorCode(int i) {
        switch (i) {
            case 2:
            case 11:
                return "511";
            case 0:
                return "500";
            case 1:
                return "501";
            case 3:
                return "502";
            case 4:
                return "503";
            case 5:
                return "504";
            case 6:
                return "505";
            case 7:
                return "506";
            case 8:
                return "512";
            case 9:
            case 10:
                return "514";
            case 12:
                return "507";
            case 13:
                return "508";
            case 14:
                return "509";
            case 15:
                return "510";
            // Unlisted sources pass through as their decimal text, for example 20 becomes 20;
            // sources 2 and 11 share 511, and 9 and 10 share 514.
            default:
                return String.valueOf(i);
        }
    }
}
