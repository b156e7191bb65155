/*
 * Switches MoPubView auto-refresh on or off in response to visibility, lifecycle, window and
 * activity events, using the hidden flag, banner container, context and detached flag held by
 * BaseBannerState.
 */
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
        // The container is restored only if it was hidden, but refresh is re-enabled on every
        // call.
        if (hidden) {
            ((View) bannerView).setVisibility(View.VISIBLE);
            hidden = false;
        }
        setAutoRefresh(true);
    }

    /**
     * Releases nothing; the refresh state is left as it was.
     */
    @Override
    public final void release() {
    }

    @Override
    public final void pause() {
        setAutoRefresh(false);
    }

    @Override
    public final void start() {
        super.start();
    }

    /**
     * setMoPubView has already stored the new view; nothing else changes here.
     */
    @Override
    public final void onMoPubViewChanged(MoPubView moPubView) {
        //Do nothing
    }

    @Override
    public final void onAttach() {
        // Refresh resumes on attach only when the network is up and the detached flag is set;
        // otherwise the current refresh state stays.
        if(NetworkUtils.isNetworkAvailable(context) && detached) {
            setAutoRefresh(true);
        }
    }

    @Override
    public final void stop() {
        setAutoRefresh(false);
    }

    @Override
    public final void onDetach() {
        setAutoRefresh(false);
    }

    @Override
    public final void onActivityPause() {
        setAutoRefresh(false);
    }

    @Override
    public final void onActivityResume() {
        setAutoRefresh(true);
    }
}
