package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import ad.condition.ExistFunction;
import ad.dilute.BaseRequestTask;
import ad.prefs.SharedPrefs;
import ad.response.ResponseData;
import ad.store.PrefsHolder;

/**
 * Request task for config "534"; it stores the returned Amazon app id under "ad_sdk_amazon_app".
 */
public final class AmazonAdConfig extends BaseRequestTask {

    public static AmazonAdConfig instance;


    @Override
    public final void onConfigLoaded(ResponseData responseData) {
        // Clears the stored id before parsing, so an empty or unparseable response leaves it empty
        // instead of keeping the previous id.
        SharedPrefs prefs = PrefsHolder.getInstance(context).prefs;
        SharedPreferences.Editor editor = prefs.editor;
        if (editor != null) {
            editor.putString("ad_sdk_amazon_app", "");
        }
        prefs.commit();

        String datas = responseData.data;
        if (TextUtils.isEmpty(datas)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(datas);
            // Expects {"datas":{"infos":{...}}}; a missing key throws and is only logged.
            JSONObject datasObj = obj.getJSONObject("datas")
                    .getJSONObject("infos");

            AdConfig adConfig = new AdConfig(datasObj);
            String appId = adConfig.amazonConfig.appId;
            SharedPrefs savedPrefs = PrefsHolder.getInstance(context).prefs;
            SharedPreferences.Editor savedEditor = savedPrefs.editor;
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
    public final void onConfigFailed() {

    }

    public AmazonAdConfig(Context context) {
        super(context, "534", new ExistFunction());
    }
}
