/*
 * Delegates to ServerConfig.isTestServer, so the answer follows that global switch.
 */
package app.env;

import android.content.Context;

import serverconfig.ServerConfig;

/**
 * Which key environment the ad SDK's ciphers run in.
 */
public final class FaceEngine {

    /**
     * True on the ad SDK's test servers, whose requests carry no DES key.
     */
    public static boolean isAvailable(Context context) {
        return ServerConfig.isTestServer();
    }
}
