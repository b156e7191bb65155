/*
 * Holds a banner's context, config, listener and refresh flag. load() acts only when the listener
 * is itself a MoPubView and does nothing otherwise. Subclasses decide when load() runs. destroy()
 * clears the flag and drops the listener, so any later load is a no-op.
 */
package ads.banner.refresh;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

import ads.banner.refresh2.AdLifecycle;
import config.AdConfig;

/**
 * A banner loaded once into its view (the listener, when it is the banner view itself); it does
 * not refresh.
 */
public class BaseBannerAd implements AdLifecycle {
    public final Context context;
    public final AdConfig config;
    public MoPubView.BannerAdListener listener;
    public boolean refreshEnabled;

    public BaseBannerAd(Context context, AdConfig config, MoPubView.BannerAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    /** Loads the banner view once more. */
    protected void load() {
        if (listener instanceof MoPubView) {
            ((MoPubView) listener).loadAd();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void destroy() {
        refreshEnabled = false;
        listener = null;
    }
}
