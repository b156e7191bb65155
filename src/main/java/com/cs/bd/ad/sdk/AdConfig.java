/*
 * getTimeOut gives an ad load timeout in milliseconds: 30000 for a null config, otherwise at least
 * 1.
 */
package com.cs.bd.ad.sdk;

public abstract class AdConfig {

    static final long DEFAULT_TIMEOUT = 30000L;

    public long mTimeOut = DEFAULT_TIMEOUT;

    public static long getTimeOut(AdConfig config) {
        return config!= null ? Math.max(1L, config.mTimeOut): DEFAULT_TIMEOUT;
    }
}
