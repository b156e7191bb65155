/*
 * Lifecycle operations that SwitchBannerState forwards to its inner state, implemented here by
 * PlainBannerState.
 */
package mopub.wrapper;

import com.mopub.mobileads.MoPubView;

public interface BannerState {

    void show();
    void release();
    void pause();
    void onDetachedFromWindow();
    void start();
    void stop();
    void onNetworkChanged(boolean detach);
    void onActivityResume();
    void setMoPubView(MoPubView mopubView);
}
