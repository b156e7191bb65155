/*
 * Wraps the "infos" object of a config response, keeping its text and reading
 * "gaid_request_toplimit" from the first entry of its "cfgs" array.
 */
package adconfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GaidConfig {

    public final String json;
    /**
     * Stays at -1 when "cfgs" is missing or empty or its first entry has no int limit, because the
     * exception is caught in the constructor.
     */
    public RequestLimit requestLimit = new RequestLimit(-1);

    public GaidConfig(JSONObject infos) {
        json = infos.toString();

        infos.optString("filter_id");
        infos.optString("abtest_id");
        try {
            JSONArray cfgs = infos.getJSONArray("cfgs");
            JSONObject cfg = cfgs.getJSONObject(0);
            requestLimit = new RequestLimit(cfg.getInt("gaid_request_toplimit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public String toString() {
        return json != null ? json : "";
    }

    public static final class RequestLimit {

        public RequestLimit(int topLimit) {
            this.topLimit = topLimit;
        }
        public final int topLimit;
    }
}
