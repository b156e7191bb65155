/*
 * Builds a JSONObject of attribution fields and passes it, wrapped in a TABean, to
 * StatisticsManager.uploadTAUserData.
 */
package com.cs.statistic.ta;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the attribution of the 45 record to the analytics (TA) bridge as user properties.
 */
public class TA45Adapter {

    public static void uploadTAData(Context context, String appKey, String channel, String accountId,
                                    String campaignId, String campaign, String aidName, String aid, int userFrom) {
        JSONObject properties = new JSONObject();
        try {
            // In org.json a null value removes the key, so a null field such as aid is left out of
            // the object instead of being stored as null.
            properties.put("app_key", appKey)
                    .put("channel", channel)
                    .put("account_id", accountId)
                    .put("campaign_id", campaignId)
                    .put("campaign", campaign)
                    .put("aid_name", aidName)
                    .put("aid", aid)
                    .put("user_from", userFrom);
        } catch (JSONException ignored) {
        }
        // Sent even if the try block stopped early, carrying whatever fields were put before that.
        StatisticsManager.getInstance(context).uploadTAUserData(new TABean(properties));
    }
}
