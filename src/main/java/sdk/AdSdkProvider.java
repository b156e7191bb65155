/*
 * The manager is built once, when the class is initialised, and every call returns that same
 * object.
 */
package sdk;

import com.cs.bd.ad.sdk.AdSdkManager;

/**
 * Hands out the SDK manager that loads the built-in ad sources.
 */
public final class AdSdkProvider {
    private static final AdSdkManager MANAGER = new AdSdkManager();

    private AdSdkProvider() {
    }

    public static AdSdkManager getManager() {
        return MANAGER;
    }
}
