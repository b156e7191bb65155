package com.cs.bd.business.ecpm.config;

/**
 * What the ad-revenue statistic reads.
 */
public interface AdvRevenueConfig {
    String getCampaign();

    boolean isEnableDefaultCampaign();
}
