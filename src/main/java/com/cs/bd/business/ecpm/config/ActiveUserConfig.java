package com.cs.bd.business.ecpm.config;

/**
 * What the active-user logics read and call.
 */
public interface ActiveUserConfig {
    String getCampaign();

    boolean isUserActivated();

    boolean isUserActiveCall();

    boolean isEnableDefaultCampaign();

    /**
     * The user qualifies: start the activation.
     */
    void onStartUserActive();
}
