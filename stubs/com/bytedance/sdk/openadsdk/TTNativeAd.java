/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adstandin.StandInAds;

/** A native ad that the SDK renders (express): render() makes its view. */
public class TTNativeAd {

    private final MediationBaseManager mediationManager;
    private final View view;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeAd(Context context, String ecpm) {
        this.mediationManager = new MediationBaseManager(ecpm);
        this.view = StandInAds.inline(context, "GroMore feed", 0xFF1E3A8A, () -> {
            if (renderListener != null) renderListener.onAdShow();
        }, () -> {
            if (renderListener != null) renderListener.onAdClick();
        }, () -> {
            if (dislike != null) dislike.onSelected(0, "close", false);
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public View getAdView() {
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /** Reports the rendered view on the main thread. */
    public void render() {
        StandInAds.post(() -> {
            if (renderListener != null) renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
        });
    }
}
