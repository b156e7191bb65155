package http;

import android.content.Context;

/**
 * Base of the ad SDK's request callbacks: keeps the application context.
 */
public abstract class BaseHttpCallback {
    public final Context context;

    protected BaseHttpCallback(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
