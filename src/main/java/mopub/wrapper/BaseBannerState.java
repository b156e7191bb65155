/*
 * Shared base for the banner states. It reads the context and position from the banner container
 * once, applies the starting visibility, and wraps the window attach and detach callbacks around
 * subclass hooks. destroy first disables and drops the MoPubView, then calls the subclass release,
 * so release runs with mopubView already null.
 */
package mopub.wrapper;

import android.content.Context;
import android.view.View;

import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;
import app.mopub.dilute.DiluteUtils;

public abstract class BaseBannerState implements AdViewLifecycle {

    public final CsMopubView bannerView;
    public final Context context;
    public final int position;
    public boolean hidden;
    public boolean detached;
    public MoPubView mopubView;

    public BaseBannerState(CsMopubView bannerView, MoPubView mopubView) {
        this.bannerView = bannerView;
        this.mopubView = mopubView;
        // bannerView must also be a View; the cast fails otherwise.
        this.context = ((View) bannerView).getContext();
        this.position = bannerView.getPosition();
    }

    @Override
    public void start() {
        // Diluted positions stay hidden until shown; others become visible right away
        if (DiluteUtils.isDiluteAllowed(position, context)) {
            setAutoRefresh(false);
            hidden = true;
        } else {
            // mopubView is null after releaseBanner; the container is still shown.
            if (mopubView != null) {
                mopubView.setVisibility(View.VISIBLE);
            }
            ((View) bannerView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when mopubView is null, as it is after releaseBanner.
     */
    public final void setAutoRefresh(boolean enable) {
        if (mopubView != null) {
            CommonUtils.logStackTrace();
            mopubView.setAutorefreshEnabled(enable);
        }
    }

    public abstract void release();

    public final void releaseBanner() {
        if (mopubView != null) {
            CommonUtils.logStackTrace();
            mopubView.toString();
            mopubView.toString();
            setAutoRefresh(false);
            mopubView = null;
        }
    }

    public abstract void onMoPubViewChanged(MoPubView mopubView);

    @Override
    public final void setMoPubView(MoPubView mopubView){
        this.mopubView = mopubView;
        // The new view must be non-null: it is dereferenced before the subclass hook runs.
        mopubView.toString();
        onMoPubViewChanged(mopubView);
    }

    public abstract void onAttach();

    public abstract void onDetach();
    @Override
    public final void onAttachedToWindow(){
        // The hook runs before detached is cleared, so it still sees the previous value;
        // SwitchBannerState passes that value to its inner state.
        onAttach();
        detached = false;
    }
    @Override
    public final void destroy(){
        releaseBanner();
        release();
    }

    @Override
    public final void onDetachedFromWindow(){
        // Same order on detach: the hook runs while detached still holds the old value.
        onDetach();
        detached = true;
    }
}
