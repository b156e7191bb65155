/*
 * Caches the package name and resources of the innermost base context. It unwraps ContextWrapper
 * layers until reaching one that is not a wrapper or has a null base.
 */
package app.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

public final class AppInfo {
    public static AppInfo instance;
    public final String packageName;
    public final Resources resources;

    public AppInfo(Context context) {
        Context obj = context;
        // Unwrapping means an Activity or other wrapper passed in is not what the values are read
        // from; the context underneath it is.
        while (obj instanceof ContextWrapper && ((ContextWrapper) obj).getBaseContext() != null) {
            obj = ((ContextWrapper) obj).getBaseContext();
        }
        context = obj;

        this.packageName = context.getPackageName();
        this.resources = context.getResources();
        LayoutInflater.from(context);
    }
}
