/*
 * Creates the one shared AdChainLoader if none exists yet. The instance is checked again inside a
 * lock on the AdChainLoader class. Later calls leave an existing loader and its context in place.
 */
package ad.chain;

import android.content.Context;

/**
 * Started with the ad SDK: makes the chain loader that the SDK's ad requests go through.
 */
public final class ModuleInitializer {
    private ModuleInitializer() {
    }

    public static void init(Context context) {
        if (AdChainLoader.instance == null) {
            synchronized (AdChainLoader.class) {
                if (AdChainLoader.instance == null) {
                    AdChainLoader.instance = new AdChainLoader(context);
                }
            }
        }
    }
}
