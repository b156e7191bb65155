/*
 * Declares the callbacks an ad-view wrapper receives: show, pause, start, stop, destroy, view
 * replacement, window attach and detach, and activity resume and pause.
 */
package mopub.wrapper;

import com.mopub.mobileads.MoPubView;

public interface AdViewLifecycle {

    void show();

    void destroy();

    void pause();

    void start();

    void stop();

    /**
     * 设置新的adView
     */
    void setMoPubView(MoPubView moPubView);

    /**
     * 业务内实现onAttachedToWindow时被调用
     */
    void onAttachedToWindow();

    /**
     * 业务内实现onDetachedFromWindow时被调用
     */
    void onDetachedFromWindow();

    void onActivityResume();

    void onActivityPause();

}
