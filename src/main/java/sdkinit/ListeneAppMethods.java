/*
 * Sets the SDK's shared file folder once at start-up.
 */
package sdkinit;

import android.content.Context;

import java.io.File;

import ad.sdk.util.SdkPaths;

public final class ListeneAppMethods {
    private ListeneAppMethods() {
    }

    /**
     * Points the SDK's files at the app's own external files folder, when it has one.
     */
    public static void initPaths(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        // A null context, or external storage that is unavailable, leaves dirPath unchanged.
        if (dir != null) {
            // The trailing separator lets callers append file names directly.
            SdkPaths.dirPath = dir.getPath() + File.separator + "adsdk" + File.separator;
        }
    }
}
