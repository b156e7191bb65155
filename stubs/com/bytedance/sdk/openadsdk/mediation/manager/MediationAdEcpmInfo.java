/*
 * Stand-in for the GroMore/Pangle ad SDK (vendor-only, on no reachable registry): only the
 * members the app calls. It loads the plain placeholder ad of adstandin.StandInAds, with the
 * slot settings (fill, eCPM in cents) that file holds, and reports the SDK's callbacks.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {

    private final String ecpm;
    private final String sdkName;

    public MediationAdEcpmInfo(String ecpm, String sdkName) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
    }

    /** The shown ad's eCPM in cents, as text. */
    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return sdkName;
    }
}
