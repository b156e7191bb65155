/*
 * Adds timed reloading to BaseBannerAd's one-time load. Turning refresh on posts a Runnable to a
 * main-thread Handler after config.delayMillis. Each run calls load() and posts itself again every
 * config.intervalMillis while refreshEnabled holds. Turning refresh off, or destroy, removes the
 * pending run.
 */
package ads.banner.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubView;

import config.AdConfig;

/**
 * Reloads the banner every intervalMillis while refresh is on, the first time after delayMillis.
 */
public class AutoRefreshBannerAd extends BaseBannerAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
            // An interval of zero or less makes the first reload the only one.
            if (refreshEnabled && config.intervalMillis > 0) {
                handler.postDelayed(this, config.intervalMillis);
            }
        }
    };

    public AutoRefreshBannerAd(Context context, AdConfig config, MoPubView.BannerAdListener listener) {
        super(context, config, listener);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        boolean was = refreshEnabled;
        super.setRefreshEnabled(enabled);
        // Posting only when refresh goes from off to on keeps repeated enable calls from starting
        // a second reload chain.
        if (enabled && !was) {
            handler.postDelayed(refresh, config.delayMillis);
        } else if (!enabled) {
            handler.removeCallbacks(refresh);
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(refresh);
        super.destroy();
    }
}
