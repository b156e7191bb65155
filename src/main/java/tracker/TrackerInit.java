/*
 * Forwards exactly as StartupHelper.init does, so calling both passes the context to
 * BootHelper.init twice.
 */
package tracker;

import android.content.Context;

import boot.BootHelper;

/**
 * Started with the ad SDK; keeps the application context for the SDK's later work, in BootHelper.
 */
public final class TrackerInit {
    private TrackerInit() {
    }

    public static void init(Context context) {
        BootHelper.init(context);
    }
}
