/*
 * Package checks through the PackageManager, where the version-code lookup doubles as the install
 * check.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    /** The package's version code, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught, and -1 marks it as not installed.
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Any version code other than -1 counts as installed.
        return getVersionCode(context, packageName) != -1;
    }
}
