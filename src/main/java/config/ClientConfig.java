/*
 * Builds a new snapshot of the client ids from AdListenerHolder's config on every call to
 * getInstance.
 */
package config;

import android.content.Context;

import ad.chain.AdListenerHolder;
import adconfig.AdConfigInfo;
import params.ClientParams;

/**
 * The client ids the ad SDK was started with (AdListenerHolder's config); params is null until the
 * SDK has a channel. The product id (cid) comes from the app's resources unless set here.
 */
public final class ClientConfig {
    public final ClientParams params;
    public String cid;

    private ClientConfig(ClientParams params) {
        this.params = params;
    }

    public static ClientConfig getInstance(Context context) {
        AdConfigInfo config = AdListenerHolder.getInstance(context).config;
        // Each call returns a fresh object, so a cid set on one is not seen through the next; a
        // null channelId gives null params even when the keys are present.
        return new ClientConfig(config.channelId == null ? null
                : new ClientParams(config.channelId, config.primaryKey, config.secondaryKey));
    }

    /**
     * Returns the field as it stands, null until cid is assigned.
     */
    public String getCid() {
        return cid;
    }
}
