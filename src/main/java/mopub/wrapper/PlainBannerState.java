/*
 * Simplest inner banner state. It holds one MoPubView, may create and load a fresh one at
 * construction, adds it to the container on start and drops it on release. Every other lifecycle
 * call does nothing.
 */
package mopub.wrapper;

import android.content.Context;
import android.view.View;

import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;
import config.AdConfig;

public final class PlainBannerState implements BannerState {
    public MoPubView mopubView;
    public final CsMopubView bannerView;
    public final Context appContext;
    public final String adUnitId;

    public PlainBannerState(CsMopubView bannerView, AdConfig p, MoPubView mopubView){
        this.mopubView = mopubView;
        this.bannerView = bannerView;
        appContext = ((View) bannerView).getContext().getApplicationContext();
        adUnitId = p.adUnitId;
        if(p.preload){
            loadBanner();
        }
    }

    @Override
    public final void show() {
    }

    @Override
    public final void release() {
        // Only disables refresh and drops the reference; nothing here destroys the view or removes
        // it from the container.
        if(mopubView != null){
            mopubView.setAutorefreshEnabled(false);
            mopubView.toString();
            mopubView.toString();
            mopubView = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
    }

    @Override
    public final void onNetworkChanged(boolean detach) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void onActivityResume() {

    }

    @Override
    public final void start() {
        bannerView.addMopubView(mopubView);
    }

    @Override
    public final void stop() {

    }

    public final void loadBanner(){
        MoPubView mopubView;
        try {
            // If the view cannot be constructed, the method returns and keeps the view passed to
            // the constructor.
            mopubView = new MoPubView(appContext);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        mopubView.setAdUnitId(adUnitId);
        mopubView.setKeywords(null);
        mopubView.setBannerAdListener(new BannerListener());
        // The new view is stored before loadAd, so a failed load still leaves it in place.
        this.mopubView = mopubView;
        try {
            mopubView.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setMoPubView(MoPubView mopubView){
        this.mopubView = mopubView;
    }
}
