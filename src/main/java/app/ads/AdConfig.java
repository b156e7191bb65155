/*
 * Builds an ad configuration from a JSON object. It keeps the object's full text and reads the
 * Amazon app id from the first entry of the "cfgs" array into a nested holder.
 */
package app.ads;

import org.json.JSONObject;

public final class AdConfig {
    public final String rawJson;
    public AmazonAppConfig amazonConfig = new AmazonAppConfig("");

    @Override
    public String toString() {
        return rawJson == null ? "" : rawJson;
    }

    public AdConfig(JSONObject obj) {
        rawJson = obj.toString();
        obj.optString("filter_id");
        obj.optString("abtest_id");
        try {
            // If "cfgs" is missing, empty or not an array, the exception is only printed.
            // amazonConfig then keeps its empty-id default, so callers never see a null holder.
            JSONObject cfgObj = obj.getJSONArray("cfgs").getJSONObject(0);

            amazonConfig = new AmazonAppConfig(cfgObj.optString("amazon_app_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class AmazonAppConfig {
        public final String appId;

        public AmazonAppConfig(String appId) {
            this.appId = appId;
        }
    }
}
