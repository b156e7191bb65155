package com.cs.bd.business.ecpm.config;

/**
 * What the IAA event upload reads.
 */
public interface IAAEventConfig {
    String getCampaign();

    String getUserActiveCampaign();

    Long getUserActiveTimestamp();

    boolean isUserActivated();

    boolean isUserActiveCall();
}
