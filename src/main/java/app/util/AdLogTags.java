/*
 * SDK_INT reads the platform API level once, at class load. constrainValue clamps into [min, max]:
 * (15, 0, 10) gives 10 and (-3, 0, 10) gives 0.
 */
package app.util;

import android.os.Build;

/**
 * Platform facts and small numeric helpers for the media decoders.
 */
public final class AdLogTags {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private AdLogTags() {
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
