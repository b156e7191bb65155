/*
 * Serializes the object with toString and sends it as UTF-8 JSON through OkHttp's
 * RequestBody.create. The MediaType is parsed once, at class load.
 */
package asyncload;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A JSON object as a request body.
 */
public final class JsonBody {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private JsonBody() {
    }

    public static RequestBody from(JSONObject json) {
        return RequestBody.create(json.toString(), JSON);
    }
}
