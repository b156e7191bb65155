/*
 * A null context leaves appContext unchanged, and a later call replaces it. Keeping the
 * application context avoids holding an Activity.
 */
package boot;

import android.content.Context;

/**
 * Started with the ad SDK; keeps the application context for the SDK's later work.
 */
public final class BootHelper {
    public static Context appContext;

    private BootHelper() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
