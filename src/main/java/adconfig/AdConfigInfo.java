/*
 * Holds the values the SDK is started with. The setters only store their argument: the app key
 * goes to primaryKey, the app secret to secondaryKey and the ad source to channelId.
 */
package adconfig;

import android.content.Context;

/**
 * The ad SDK's settings from its start: the app's ids and keys and the channel that ads are
 * requested for.
 */
public final class AdConfigInfo {
    public boolean disabled;
    public String appId;
    /** The app key and secret, which the SDK's ciphers also use as their keys. */
    public String primaryKey;
    public String secondaryKey;
    public String channelId;
    public int sequence;

    public AdConfigInfo(Context context) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        primaryKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        secondaryKey = appSecret;
    }

    public void setAdSource(String channelId) {
        this.channelId = channelId;
    }
}
