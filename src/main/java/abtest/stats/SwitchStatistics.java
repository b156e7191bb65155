/*
 * Stores per-module AB switch values from an AB config JSON in the AB-test preferences, then uses
 * them to decide which request outcomes to upload. For each comma-separated id, saveSwitchRequest
 * and saveSwitchAlive read datas.sdk_stat_<id>.switch_request or switch_alive and store it under
 * switch_request_<id> or switch_alive_<id>. reportAbTest reads switch_request_<id> back for the
 * ids in its message and calls uploadStatistic, which builds a record separated by || and hands it
 * to the statistics manager. saveSwitchRequest therefore has to run before reportAbTest, or every
 * id reads as 0 and nothing is uploaded.
 */
package abtest.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;

import util.crypto.HttpLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchStatistics {
    /**
     * Example: with ids "12,34" and originTarget {"datas":{"sdk_stat_12":{"switch_request":2}}},
     * switch_request_12 = 2 is stored and the loop stops at 34.
     */
    public static void saveSwitchRequest(Context context, String listenerClassName, String originTarget) {
        // Ids are comma-separated; a non-numeric id throws NumberFormatException, which the
        // JSONException catch does not handle.
        String[] moduleIds = listenerClassName.split(",");
        for (String moduleId : moduleIds) {
            int requestState = -1;
            try {
                // The JSON is parsed again for each id. A missing datas object, sdk_stat object or
                // field raises JSONException and leaves -1, so a stored value of -1 is treated the
                // same as a missing one.
                requestState = new JSONObject(originTarget).getJSONObject("datas").getJSONObject("sdk_stat_" + Integer.parseInt(moduleId)).getInt("switch_request");
            } catch (JSONException ignored) {
            }

            if (requestState != -1) {
                // Each id gets its own editor and apply, so values already stored stay stored even
                // when a later id ends the loop.
                SharedPreferences.Editor editor = AbConfigAdapter.getAbTestPreferences(context).edit();
                editor.putInt(String.format("switch_request_%d", Integer.parseInt(moduleId)), requestState);
                editor.apply();
            } else {
                // The first id without a switch_request value stops the loop, so later ids are not
                // stored.
                break;
            }
        }
    }

    /**
     * Example: for moduleCode "5" with no sdk_stat_5 in the JSON, switch_alive_5 is stored as 0.
     */
    public static void saveSwitchAlive(Context context, String moduleCode, String originTarget) {
        String[] moduleIds = moduleCode.split(",");
        for (String moduleId : moduleIds) {
            // A missing switch_alive is stored as 0, whereas a missing switch_request is not
            // stored at all.
            int aliveState = 0;
            try {
                aliveState = new JSONObject(originTarget).getJSONObject("datas").getJSONObject("sdk_stat_" + Integer.parseInt(moduleId)).getInt("switch_alive");
            } catch (JSONException ignored) {
            }

            SharedPreferences.Editor editor = AbConfigAdapter.getAbTestPreferences(context).edit();
            editor.putInt(String.format("switch_alive_%d", Integer.parseInt(moduleId)), aliveState);
            editor.apply();
        }
    }

    public static void reportAbTest(Context context, String url, int requestType, String message, String nonce, String httpCode, boolean flag) {
        // Any exception silently drops the remaining reports.
        try {
            String errorMsg = nonce;
            // Only when flag is set is nonce parsed as JSON and its "message" used as the error
            // text; otherwise nonce is used as-is.
            if (flag) {
                // HttpLog sees the exchange only when flag is set. If nonce is not JSON, the
                // JSONObject constructor throws and no id is reported.
                HttpLog.dispatchMessage(context, url, message, nonce);
                errorMsg = new JSONObject(nonce).optString("message");
            }

            String[] moduleIds = message.split(",");

            for (String valueStr : moduleIds) {
                // The ids come from message in the same comma-separated form that the save methods
                // use. An id that was never saved reads as 0.
                int prefSwitchRetValue = AbConfigAdapter.getAbTestPreferences(context).getInt(String.format("switch_request_%d", Integer.parseInt(valueStr)), 0);
                // A stored 1 reports without error text and 2 reports with it; any other value,
                // including the default 0, reports nothing.
                switch (prefSwitchRetValue) {
                    case 1:
                        // The operation code is always 1 here, so these records are ab_request
                        // records. The module id goes in as action, and channel and application
                        // are empty.
                        uploadStatistic(context, "" + requestType, 1, valueStr, "", "", httpCode, "");
                        break;
                    case 2:
                        uploadStatistic(context, "" + requestType, 1, valueStr, "", "", httpCode, errorMsg);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    // Uploads one AB-test statistic record.
    public static void uploadStatistic(Context context, String requestType, int operationCode, String action, String channel, String application, String httpCode, String errorMsg) {
        // Zero is rejected with IllegalArgumentException before any part of the record is built.
        if (operationCode == 0) {
            throw new IllegalArgumentException("operationCode is null");
        }
        String errorMsgFinal = errorMsg;
        // "||" separates fields, so it is replaced in the error text; a null errorMsg throws here.
        errorMsgFinal = errorMsgFinal.replaceAll("\\|\\|", ",");

        // Example: requestType "3", code 1, action "12", empty channel and application, httpCode
        // "200" and errorMsg "a||b" give 534||3||ab_request||1||12||||||200||||a,b. Codes other
        // than 1 and 2 leave out the operation field, which shifts every later field.
        StringBuilder builder = new StringBuilder("534||").append(requestType).append("||");
        // Code 1 adds ab_request and 2 adds ab_retention; other codes add neither.
        if (operationCode == 1) {
            builder.append("ab_request" + "||");
        }

        if (operationCode == 2) {
            builder.append("ab_retention" + "||");
        }

        builder.append("1||").append(action).append("||").append(channel);
        builder.append("||").append(application).append("||").append(httpCode);
        builder.append("||||").append(errorMsgFinal);
        // The record's leading 534 matches the second id passed here.
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(104, 534, builder.toString(), new ServiceStopListener(context), new OptionBean(3, true));
    }
}
