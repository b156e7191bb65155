/*
 * Banner state for a diluted position that keeps its own auto-refresh loader, created in mode 2 on
 * start, while turning off the MoPubView's own refresh. On show it does not reveal itself. Instead
 * it builds a replacement state from a copy of its config and installs it on the banner container,
 * acting as a stage before the regular state. Most activity and window callbacks do nothing here;
 * pause and detach only stop the loader's refresh.
 */
package mopub.wrapper;

import android.content.Context;
import android.view.ViewGroup;

import ad.mopub.dilute.DiluteManager;
import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;
import config.AdConfig;
import app.mopub.dilute.DiluteUtils;
import app.mopub.dilute.ReflectCache;
import generator.AutoRefreshGenerator;
import ads.banner.refresh2.AdLifecycle;

public final class DiluteBannerState extends BaseBannerState {

    public AdLifecycle autoFreshState;
    public final Context appContext;
    public final int dilutePosition;
    public final AdConfig adConfig;

    public DiluteBannerState(int position, Context ctx, CsMopubView bannerView, AdConfig p, MoPubView mopubView) {
        super(bannerView, mopubView);
        appContext = ctx;
        dilutePosition = position;
        adConfig = p;
    }

    public final void releaseView() {
        // Resets the shared DiluteManager before tearing down the view, then empties the container
        // so the destroyed view is no longer attached.
        DiluteManager.getInstance(appContext).reset();
        if (mopubView != null) {
            mopubView.destroy();
            ((ViewGroup) bannerView).removeAllViews();
        }
    }

    @Override
    public final void show() {
        // The loader is released first so it does not keep running alongside the replacement
        // state.
        release();
        // The copy divides the millisecond interval and delay by 1000, so 30000 becomes 30, uses
        // dilutePosition as its position, and forces preload on.
        AdConfig prefs = new AdConfig(adConfig.adUnitId,
                adConfig.tag, adConfig.intervalMillis / 1000,
                adConfig.delayMillis / 1000, dilutePosition, adConfig.active);
        prefs.preload = true;
        DiluteManager.getInstance(appContext).reset();
        // The generator gets the first chance; only if it returns null is a fallback chosen, based
        // on whether the dilute position is allowed.
        BaseBannerState bannerstate = AutoRefreshGenerator.generate(dilutePosition,
                appContext, bannerView, prefs, mopubView);
        if (null == bannerstate) {
            if (DiluteUtils.isDilutePositionAllowed(dilutePosition, appContext)) {
                bannerstate = new MoPubAutoRefreshPresenter(bannerView, mopubView);
            } else {
                bannerstate = new SwitchBannerState(bannerView, prefs, mopubView);
            }
        }
        // The container receives the new state only after a non-null one has been settled on.
        bannerView.setMopubState(bannerstate);
    }

    @Override
    public final void release() {
        if (autoFreshState != null) {
            autoFreshState.destroy();
            CommonUtils.logDebug("dbg", "DiluteAutoFreshState",
                    autoFreshState.toString(), "destroy");
            CommonUtils.logDebug("adsdk_mopub", "DiluteAutoFreshState",
                    autoFreshState.toString(), "destroy");
            // A ReflectCache replaces the destroyed loader so pause and onDetach still have a
            // non-null target afterwards.
            autoFreshState = new ReflectCache(1);
        }
    }

    @Override
    public final void pause() {
        // autoFreshState must be set, so start (or release after it) has to have run first.
        autoFreshState.setRefreshEnabled(false);
        CommonUtils.logDebug("dbg", "DiluteAutoFreshState",
                autoFreshState.toString(), "doSthOnScreenOff",
                "setAutoRefreshEnable(false)");
        CommonUtils.logDebug("adsdk_mopub", "DiluteAutoFreshState", autoFreshState.toString(), "doSthOnScreenOff",
                "setAutoRefreshEnable(false)");
    }

    @Override
    public final void onMoPubViewChanged(MoPubView newView) {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void start() {
        super.start();
        autoFreshState = CommonUtils.createLoader(appContext,
                adConfig, 2, bannerView);
        // MoPubView auto-refresh is turned off after super.start, whichever dilute branch that
        // method took.
        setAutoRefresh(false);
    }

    @Override
    public final void stop() {

    }

    @Override
    public final void onDetach() {
        autoFreshState.setRefreshEnabled(false);
        CommonUtils.logDebug("dbg", "DiluteAutoFreshState",
                autoFreshState.toString(), "onDetachedFromWindow",
                "setAutoRefreshEnable(false)");
        CommonUtils.logDebug("adsdk_mopub", "DiluteAutoFreshState",
                autoFreshState.toString(), "onDetachedFromWindow",
                "setAutoRefreshEnable(false)");
    }

    @Override
    public final void onActivityPause() {

    }

    @Override
    public final void onActivityResume() {

    }
}
