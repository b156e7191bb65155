/*
 * Request task, created with id "534", that stores the Amazon app id from a server response in
 * shared preferences under "ad_sdk_amazon_app". On success it first blanks that key, then parses
 * datas.infos through AdConfig and writes the parsed id. onFailure does nothing, so a failed
 * request leaves the previously stored value untouched.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.condition.ExistFunction;
import ad.dilute.BaseRequestTask;
import prefs.PrefsHolder;
import response.ResponseData;
import storage.PreferenceStore;

public final class AmazonAdConfig extends BaseRequestTask {

    public static AmazonAdConfig instance;


    @Override
    public final void onSuccess(ResponseData responseData) {
        // The key is cleared and committed before the body is inspected. An empty body or
        // malformed JSON therefore leaves "" stored instead of an id from an earlier response.
        PreferenceStore prefs = PrefsHolder.getInstance(context).preferences;
        SharedPreferences.Editor editor = prefs.raw;
        if (editor != null) {
            editor.putString("ad_sdk_amazon_app", "");
        }
        prefs.commit();

        String datas = responseData.body;
        if (TextUtils.isEmpty(datas)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(datas);
            JSONObject datasObj = obj.getJSONObject("datas")
                    .getJSONObject("infos");

            // When "amazon_app_id" is absent, optString yields "", and "" is written. When "cfgs"
            // is unusable, AdConfig's default empty id is written instead.
            AdConfig adConfig = new AdConfig(datasObj);
            String appId = adConfig.amazonConfig.appId;
            PreferenceStore savedPrefs = PrefsHolder.getInstance(context).preferences;
            SharedPreferences.Editor savedEditor = savedPrefs.raw;
            if (savedEditor != null) {
                savedEditor.putString("ad_sdk_amazon_app", appId);
            }
            savedPrefs.commit();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }

    }

    @Override
    public final void onFailure() {

    }

    public AmazonAdConfig(Context context) {
        super(context, "534", new ExistFunction());
    }
}
