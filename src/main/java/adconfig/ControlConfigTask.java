/*
 * Fetches the remote control config with the id "473" and turns its request limit into a stored
 * preference count and a report to CacheScheduler. A success first stores 99999, then replaces it
 * with the parsed top limit when there is one. An empty body, or a limit left at -1, reports -2,
 * and a failed request reports -1.
 */
package adconfig;

import abtest.stats.AbConfigAdapter;
import ad.dilute.BaseRequestTask;
import prefs.PrefsHolder;
import response.ResponseData;
import settings.CacheScheduler;
import storage.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public final class ControlConfigTask extends BaseRequestTask {
    public static ControlConfigTask instance = null;
    public ControlConfigTask(Context context) {
        super(context, "473", new AbConfigAdapter());
    }

    @Override public void onSuccess(ResponseData rsp) {
        String json = rsp.body;
        PreferenceStore p = PrefsHolder.getInstance(context).preferences;
        SharedPreferences.Editor raw = p.raw;
        if (raw != null) {
            // The 99999 default is written before any parsing, so an empty or unusable body still
            // leaves a stored count.
            raw.putInt("ad_sdk_mopub_control_count", 99999);
        }
        p.apply();
        if (!TextUtils.isEmpty(json)) {
            try {
                GaidConfig config = new GaidConfig(new JSONObject(json).getJSONObject("datas").getJSONObject("infos"));
                // -1 is GaidConfig's default when no limit could be read, so it is reported as -2
                // and the 99999 default stays.
                if (config.requestLimit.topLimit != -1) {
                    PreferenceStore pp = PrefsHolder.getInstance(context).preferences;
                    SharedPreferences.Editor ppRaw = pp.raw;
                    if (ppRaw != null) {
                        ppRaw.putInt("ad_sdk_mopub_control_count", config.requestLimit.topLimit);
                    }
                    pp.apply();
                    CacheScheduler.reportReqLimit(config.requestLimit.topLimit,context.getApplicationContext());
                } else {
                    CacheScheduler.reportReqLimit(-2,context.getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
            }
        } else {
            CacheScheduler.reportReqLimit(-2,context.getApplicationContext());
        }
    }

    @Override public void onFailure() {
        // -1 marks a failed request, apart from -2, which marks a response with no usable limit.
        CacheScheduler.reportReqLimit(-1,context.getApplicationContext());
    }
}
