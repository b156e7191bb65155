/*
 * Stand-in for AppMonet's bidder configuration (an ad service on no reachable registry), with the
 * builder members the app calls.
 */
package com.monet.bidder;

public final class AppMonetConfiguration {
    public final String applicationId;
    public final boolean bannerListenerDisabled;

    private AppMonetConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        bannerListenerDisabled = builder.disableBannerListener;
    }

    public static final class Builder {
        private String applicationId;
        private boolean disableBannerListener;

        public Builder disableBannerListener(boolean disable) {
            disableBannerListener = disable;
            return this;
        }

        public Builder applicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public AppMonetConfiguration build() {
            return new AppMonetConfiguration(this);
        }
    }
}
