package com.cs.bd.buytracker.data.http.model.vrf;

import com.google.gson.annotations.SerializedName;

/**
 * The buy tracker's reply that carries a user: user info, last user and activation.
 */
public class UserInfoResponse extends ComResponse {

    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
