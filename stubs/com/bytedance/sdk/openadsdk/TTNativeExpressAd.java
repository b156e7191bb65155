/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import adstandin.StandInAds;

/** An express (SDK-rendered) banner. */
public final class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private final MediationBaseManager mediationManager;
    private final View view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, String ecpm) {
        this.mediationManager = new MediationBaseManager(ecpm);
        this.view = StandInAds.inline(context, "GroMore banner", 0xFF1E3A8A, () -> {
            if (listener == null) return;
            listener.onRenderSuccess(getExpressAdView(), getExpressAdView().getWidth(), getExpressAdView().getHeight());
            listener.onAdShow(getExpressAdView(), 1);
        }, () -> {
            if (listener != null) listener.onAdClicked(getExpressAdView(), 1);
        }, () -> {
            if (dislike != null) dislike.onSelected(0, "close", false);
            if (listener != null) listener.onAdDismiss();
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        mediationManager.destroy();
    }
}
