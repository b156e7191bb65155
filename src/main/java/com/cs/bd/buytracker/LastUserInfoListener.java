package com.cs.bd.buytracker;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

/**
 * 上一个用户信息监听
 */
public interface LastUserInfoListener {

    /**
     * 拿到上一个用户
     *
     * @param lastUserInfo 用户信息
     */
    void onLastUserInfoFetched(UserInfo lastUserInfo);

    /**
     * 拿不到上一个用户
     *
     * @param err  错误码
     * @param hint 错误信息
     */
    void onLastUserInfoFetchFailed(int err, String hint);

}
