/*
 * Stand-in for the TopOn/AnyThink ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in US dollars) that file holds, and reports the SDK's callbacks.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import adstandin.StandInAds;
import adstandin.TopOnPlacement;

public class ATSplashAd {

    private final Context context;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final TopOnPlacement placement = new TopOnPlacement();

    /**
     * timeoutMillis is ignored, so onAdLoadTimeout never fires and onAdLoaded always gets false;
     * TopOn calls onAdLoadTimeout when the load outruns the timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMillis) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are ignored in this stub; TopOn passes them on with the load request.
     */
    public void setLocalExtra(Map<String, ?> extra) {
    }

    public void loadAd() {
        placement.load(context, placementId, new TopOnPlacement.Callback() {
            public void onLoaded(ATAdInfo info) {
                listener.onAdLoaded(false);
            }

            public void onFailed(AdError error) {
                listener.onNoAdError(error);
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return placement.status();
    }

    /** Shows the placeholder splash in container; it closes when skipped or after its countdown. */
    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = placement.info();
        final FrameLayout[] view = new FrameLayout[1];
        final boolean[] closed = new boolean[1];
        final Runnable[] close = new Runnable[2];
        for (int i = 0; i < 2; i++) {
            final int type = i + 1;
            close[i] = () -> {
                if (closed[0]) return;
                closed[0] = true;
                StandInAds.cancel(close[1]);
                container.removeView(view[0]);
                listener.onAdDismiss(info, new ATSplashAdExtraInfo(type));
            };
        }
        view[0] = StandInAds.placeholder(activity, "TopOn splash", 0xFF14532D, () -> listener.onAdClick(info), close[0], "Skip");
        container.addView(view[0], new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShow(info);
        StandInAds.postDelayed(close[1], StandInAds.PLAY_MILLIS);
    }
}
