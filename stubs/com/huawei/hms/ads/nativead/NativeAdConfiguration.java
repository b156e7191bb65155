/*
 * Stand-in for Huawei Ads Kit (com.huawei.hms:ads-lite, an ad service on no reachable registry),
 * with the members the app calls. Native ad options.
 */
package com.huawei.hms.ads.nativead;

public final class NativeAdConfiguration {
    private NativeAdConfiguration() {
    }

    public static final class Builder {
        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
