/*
 * Banner state that picks one inner BannerState at construction and forwards every lifecycle call
 * to it. ViewUtils.resolveState(5, position, context) decides the choice. True gives a
 * MoPubViewController; false gives a PlainBannerState, which may start loading at once when the
 * config has preload set.
 */
package mopub.wrapper;

import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;
import config.AdConfig;
import app.mopub.dilute.DiluteConfigManager;
import utils.ViewUtils;

public final class SwitchBannerState extends BaseBannerState {

    public final BannerState innerState;

    public SwitchBannerState(CsMopubView bannerView, AdConfig p, MoPubView mopubView) {
        super(bannerView, mopubView);
        DiluteConfigManager.getInstance();
        if (ViewUtils.resolveState(5,
                position, context)) {
            innerState = new MoPubViewController(bannerView, mopubView);
        } else {
            innerState = new PlainBannerState(bannerView, p, mopubView);
        }
        innerState.toString();
    }

    @Override
    public final void show() {
        innerState.show();
    }

    @Override
    public final void release() {
        innerState.release();
    }

    @Override
    public final void pause() {
        innerState.pause();
    }

    @Override
    public final void onMoPubViewChanged(MoPubView mopubView) {
        innerState.setMoPubView(mopubView);
    }

    @Override
    public final void onAttach() {
        // Window attach maps to onNetworkChanged with the detached flag, which BaseBannerState has
        // not yet cleared at this point.
        innerState.onNetworkChanged(detached);
    }

    @Override
    public final void start() {
        innerState.start();
    }

    @Override
    public final void stop() {
        innerState.stop();
    }

    @Override
    public final void onDetach() {
        innerState.onDetachedFromWindow();
    }
    @Override
    public final void onActivityPause() {
        // Activity pause maps to the inner stop, since BannerState has no activity-pause call.
        innerState.stop();
    }

    @Override
    public final void onActivityResume() {
        innerState.onActivityResume();
    }
}
