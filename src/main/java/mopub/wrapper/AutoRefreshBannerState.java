/*
 * Banner state that pairs an auto-refresh loader from CommonUtils.createLoader with a
 * SwitchBannerState. Each lifecycle event toggles the loader's refresh and is then forwarded to
 * the switch state. start rebuilds the loader after the base visibility logic, show reveals a
 * banner the base start left hidden, and release destroys both parts.
 */
package mopub.wrapper;

import android.view.View;

import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;
import config.AdConfig;
import app.mopub.dilute.DiluteUtils;
import app.mopub.dilute.ReflectCache;
import ads.banner.refresh2.AdLifecycle;

public final class AutoRefreshBannerState extends BaseBannerState {


    public final SwitchBannerState switchState;
    public AdLifecycle freshState;
    public final AdConfig dilute;

    public AutoRefreshBannerState(CsMopubView bannerView, AdConfig d, MoPubView mopubView) {
        super(bannerView, mopubView);
        this.dilute = d;
        switchState = new SwitchBannerState(bannerView, d, mopubView);
        if (d.preload) {
            // Only preload configs get a loader here; otherwise freshState stays null until start.
            freshState = CommonUtils.createLoader(context,
                    dilute, 1, bannerView);
        }
    }

    /**
     * freshState must be non-null, which holds once start has run or when the config has preload
     * set.
     */
    public final void setAutoFresh(boolean enable) {
        freshState.setRefreshEnabled(enable);
        CommonUtils.logStackTrace();
    }

    @Override
    public final void onMoPubViewChanged(MoPubView mopubView) {
        switchState.setMoPubView(mopubView);
    }

    @Override
    public final void show() {
        if (hidden) {
            ((View) bannerView).setVisibility(View.VISIBLE);
            hidden = false;
        }
        setAutoFresh(true);
        switchState.show();
    }

    @Override
    public final void release() {
        if (freshState != null) {
            freshState.destroy();
            // The destroyed loader is replaced by a ReflectCache rather than null, so later
            // setAutoFresh calls still have a target.
            freshState = new ReflectCache(1);
        }
        if (switchState != null) {
            switchState.destroy();
        }
    }

    @Override
    public final void pause() {
        setAutoFresh(false);
        switchState.pause();
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void start() {
        super.start();
        // Any loader from the constructor or an earlier start is destroyed before a new one is
        // created, so at most one is live.
        if (freshState != null) {
            freshState.destroy();
        }
        freshState = CommonUtils.createLoader(context,
                dilute, 1, bannerView);

        // For diluted positions the base start hid the banner, so refreshing stays off until show
        // turns it on.
        if (DiluteUtils.isDiluteAllowed(position, context)) {
            setAutoFresh(false);
        }
    }

    @Override
    public final void stop() {
        if (DiluteUtils.isDilutePositionAllowed(position, context)) {
            setAutoFresh(false);
        }
        switchState.stop();
    }

    @Override
    public final void onDetach() {
        setAutoFresh(false);
        switchState.onDetachedFromWindow();
    }

    @Override
    public final void onActivityPause() {
        // Activity pause runs the full stop, including the dilute check and switchState.stop.
        stop();
    }

    @Override
    public final void onActivityResume() {
        setAutoFresh(true);
        switchState.onActivityResume();
    }
}
