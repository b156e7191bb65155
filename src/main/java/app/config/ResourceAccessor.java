/*
 * Looks up string, integer and boolean resources by name in the context's own package, resolving
 * each name to an id with getIdentifier. The mode is stored, but every branch shown takes the same
 * path, so the mode does not change the result.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

public final class ResourceAccessor {
    public final int mode;
    public final Resources resources;
    public final String packageName;


    /**
     * Both branches take the package name and Resources from the given context; the LayoutInflater
     * result is not kept.
     */
    public ResourceAccessor(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                packageName = context.getPackageName();
                resources = context.getResources();
                LayoutInflater.from(context);
                return;
            }
            default: {
                packageName = context.getPackageName();
                resources = context.getResources();
                LayoutInflater.from(context);
                return;
            }
        }
    }

    public final String getString(String name) {
        switch (mode) {
            case 0: {
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws
                // Resources.NotFoundException, so a missing name becomes an exception rather than
                // null.
                return resources.getString(resources.getIdentifier(name, "string", packageName));
            }
            default: {
                return resources.getString(resources.getIdentifier(name, "string", packageName));
            }
        }
    }

    public final int getInteger(String name) {
        switch (mode) {
            case 0: {
                // Same lookup under the "integer" resource type; a missing name throws the same
                // way.
                return resources.getInteger(resources.getIdentifier(name, "integer", packageName));
            }
            default: {
                return resources.getInteger(resources.getIdentifier(name, "integer", packageName));
            }
        }
    }

    public final boolean getBoolean(String name)  {
        switch (mode) {
            case 0: {
                // Same lookup under the "bool" resource type; a missing name throws the same way.
                return resources.getBoolean(resources.getIdentifier(name, "bool", packageName));
            }
            default: {
                return resources.getBoolean(resources.getIdentifier(name, "bool", packageName));
            }
        }
    }

}
