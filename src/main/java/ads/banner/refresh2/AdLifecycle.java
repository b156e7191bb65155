/*
 * BaseBannerAd implements it, and AutoRefreshBannerAd overrides both calls to start and stop its
 * reload timer.
 */
package ads.banner.refresh2;

/** A banner's loader as its state sees it: refresh on or off, and release. */
public interface AdLifecycle {
    void setRefreshEnabled(boolean enabled);

    void destroy();
}
