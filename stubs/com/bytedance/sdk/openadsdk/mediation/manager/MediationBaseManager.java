/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation side of a loaded ad: its eCPM as the slot is configured. */
public final class MediationBaseManager {

    private final MediationAdEcpmInfo showEcpm;
    private boolean destroyed;

    public MediationBaseManager(String ecpm) {
        this.showEcpm = new MediationAdEcpmInfo(ecpm, "standin");
    }

    /** Null once the ad is destroyed. */
    public MediationAdEcpmInfo getShowEcpm() {
        return destroyed ? null : showEcpm;
    }

    /** The placeholder is always rendered by the SDK (express). */
    public boolean isExpress() {
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
