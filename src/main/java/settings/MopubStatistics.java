/*
 * Uploads MoPub refresh and screen-off request statistics under the 904 id, with the V2 statistic
 * version sent as text.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsHolder;

public final class MopubStatistics extends HttpMethods {

	public static void reportMopubRefresh(Context context, String moduleId, int adType, int adSourceType) {
		String idText = StatisticUploader.AD_STATISTIC_V2 + "";
		// The stored ad_sdk_module_id is read only when the shared preferences exist; otherwise
		// null is uploaded in its place.
		SharedPreferences preferences = PrefsHolder.getInstance(context).preferences.preferences;
		uploadStatistic(context, 904, moduleId, "mopub_refresh_request", idText,
				preferences != null ? preferences.getString("ad_sdk_module_id", null) : null, String.valueOf(adType), null, String.valueOf(adSourceType));
	}

	/**
	 * Unlike the refresh report, the SDK module id comes from the caller.
	 */
	public static void reportMopubScreenOff(int adType, int adSourceType, Context context, String moduleId, String extra, String adSdkModuleId) {
		uploadStatistic(context, 904, moduleId, "mopub_screen0ff_request",
				StatisticUploader.AD_STATISTIC_V2 + "", adSdkModuleId,
				String.valueOf(adType), extra, adSourceType + "");
	}
}
