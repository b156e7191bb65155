/*
 * Gson model of a user's attribution fields. Its int userFrom drives the classification checks,
 * and toJson and toString serialize the fields under their @SerializedName keys.
 */
package com.cs.bd.buytracker.data.http.model.vrf;

import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public final class UserInfo {

    @SerializedName("accountId") private String accountId;
    @SerializedName("aid") private String aid;
    @SerializedName("aidName") private String aidName;
    @SerializedName("campaign") private String campaign;
    @SerializedName("campaignId") private String campaignId;
    @SerializedName("channel") private String channel;
    /**
     * Stays 0 when the JSON has no userFrom, which makes both isBring and isBuy true.
     */
    @SerializedName("userFrom") private int userFrom;

    public String getAccountId() {
        return accountId;
    }

    public String getAid() {
        return aid;
    }

    public String getAidName() {
        return aidName;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getChannel() {
        return channel;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public boolean isApkBuy() {
        return 5 == userFrom;
    }

    public boolean isBring() {
        return 0 == userFrom || 7 == userFrom || 8 == userFrom || 9 == userFrom;
    }

    /**
     * True for every value except -1, so it overlaps the other checks: a userFrom of 5 makes
     * isApkBuy and isBuy true and isBring false.
     */
    public boolean isBuy() {
        return !isOrganic();
    }

    public boolean isOrganic() {
        return -1 == userFrom;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAidName(String aidName) {
        this.aidName = aidName;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public final String toJson() {
        // Builds a new default Gson on each call; with default settings, null string fields are
        // left out of the output.
        return new GsonBuilder().create().toJson(this);
    }

    @Override
    public String toString() {
        return String.format("[UserInfo->%s]", toJson());
    }
}
