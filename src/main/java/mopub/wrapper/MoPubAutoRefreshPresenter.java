package mopub.wrapper;

import android.view.View;

import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import network.NetworkUtils;

/**
 * <pre>
 *     desc   : {@link MoPubView}的自动刷新控制
 * </pre>
 */

public final class MoPubAutoRefreshPresenter extends BaseBannerState {


    public MoPubAutoRefreshPresenter(CsMopubView bannerView, MoPubView moPubView) {
        super(bannerView, moPubView);
    }

    @Override
    public final void show() {
        // Restores visibility only if it was hidden earlier; clearing the flag makes later calls
        // skip this.
        if (hidden) {
            ((View) bannerView).setVisibility(View.VISIBLE);
            hidden = false;
        }
        subscribeAutoRefresh(true);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void pause() {
        subscribeAutoRefresh(false);
    }

    @Override
    public final void start() {
        super.start();
    }

    /**
     * The view from the constructor is kept; replacements are ignored.
     */
    @Override
    public final void updateMoPubView(MoPubView moPubView) {
        //Do nothing
    }

    /**
     * Refreshing resumes on attach only when the network is available and the view was marked
     * detached.
     */
    @Override
    public final void onViewAttached() {
        if(NetworkUtils.isNetworkAvailable(context) && detached) {
            subscribeAutoRefresh(true);
        }
    }

    /**
     * Stop, pause, detach and activity pause all turn refreshing off; only show, attach and
     * activity resume turn it back on.
     */
    @Override
    public final void stop() {
        subscribeAutoRefresh(false);
    }

    @Override
    public final void onViewDetached() {
        subscribeAutoRefresh(false);
    }

    @Override
    public final void onActivityPause() {
        subscribeAutoRefresh(false);
    }

    @Override
    public final void onActivityResume() {
        subscribeAutoRefresh(true);
    }
}
