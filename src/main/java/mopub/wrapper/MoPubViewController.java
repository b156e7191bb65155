/*
 * Turns a MoPubView's auto-refresh on or off and shows its CsMopubView container in response to
 * lifecycle, activity, window and network callbacks, with most of them routed through
 * setAutoRefresh. release disables refresh directly and drops the view until setMoPubView supplies
 * another. start sets hiddenForNoNetwork when offline, and show later clears it and makes the
 * container visible.
 */
package mopub.wrapper;

import android.view.View;

import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import commerce.CommercialAdUtils;
import network.NetworkUtils;

/**
 * <pre>
 *     desc   : {@link MoPubView}的自动刷新控制
 * </pre>
 */

public final class MoPubViewController implements BannerState {

    public MoPubView mopubView;
    public final CsMopubView containerView;

    public boolean hiddenForNoNetwork;

    public MoPubViewController(CsMopubView containerView, MoPubView mopubView) {
        this.mopubView = mopubView;
        this.containerView = containerView;

        // Dereferences the given view, so a null view fails here with a NullPointerException
        // instead of later.
        mopubView.toString();
    }

    @Override
    public final void show() {
        if (hiddenForNoNetwork) {
            ((View) containerView).setVisibility(View.VISIBLE);
            hiddenForNoNetwork = false;
        }
        setAutoRefresh(true);
    }

    @Override
    public final void release() {
        if (mopubView != null) {
            mopubView.setAutorefreshEnabled(false);
            mopubView.toString();
            mopubView.toString();
            // After this, setAutoRefresh, start and onNetworkChanged do nothing.
            mopubView = null;
        }
    }

    @Override
    public final void onNetworkChanged(boolean available) {
        //在连接上网络触发刷新。
        if (mopubView != null && NetworkUtils.isNetworkAvailable(mopubView.getContext()) && available) {
            setAutoRefresh(true);
        }
    }

    @Override
    public final void pause() {
        setAutoRefresh(false);
    }

    @Override
    public final void start() {
        CommercialAdUtils.requireNonNull(this);
        if (mopubView == null) {
            return;
        }
        // With no network, refresh is turned off and the flag is set so a later show restores the
        // container; the views themselves are not hidden here.
        if (!NetworkUtils.isNetworkAvailable(mopubView.getContext())) {
            setAutoRefresh(false);
            hiddenForNoNetwork = true;
        }
        else {
            mopubView.setVisibility(View.VISIBLE);
            ((View) containerView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开关自动刷新
     * @param autoRefreshEnable true 自动刷新
     */
    public final void setAutoRefresh(boolean autoRefreshEnable){
        // Reads the field once into a local, so the null check and the setAutorefreshEnabled call
        // use the same view.
        final MoPubView adView = mopubView;
        if (adView != null) {
            CommonUtils.logStackTrace();
            adView.setAutorefreshEnabled(autoRefreshEnable);
            mopubView.toString();
            mopubView.toString();
        }
    }

    @Override
    public final void stop() {
        setAutoRefresh(false);
    }

    @Override
    public final void setMoPubView(MoPubView moPubView) {
        mopubView = moPubView;
        moPubView.toString();
    }

    @Override
    public final void onActivityResume() {
        setAutoRefresh(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        setAutoRefresh(false);
    }
}
