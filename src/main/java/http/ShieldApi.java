package http;

import android.content.Context;

import com.cs.bd.framework.utils.ServerSetting;

/**
 * The ad shield's server.
 */
public final class ShieldApi {
    static final String URL = "https://adsdk.example/api/v1/shield";

    private ShieldApi() {
    }

    public static String getUrl(Context context) {
        return ServerSetting.url(URL);
    }
}
