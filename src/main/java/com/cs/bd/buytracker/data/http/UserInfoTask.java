/*
 * Fetches user info once through TrackHttpRequest and delivers the body and a success flag to the
 * loader.
 */
package com.cs.bd.buytracker.data.http;

import app.asyncload.ResultLoader;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于获取用户信息
 */
public class UserInfoTask implements ResultLoader.LoadAction<UserInfoResponse> {

    private TrackHttpRequest mHttpRequest;

    public UserInfoTask(TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    @Override
    public void run(ResultLoader.Loadable<UserInfoResponse> informer) {
        mHttpRequest.fetchUserInfo(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                UserInfoResponse userInfoResponse = response.body();  // 可能为null
                // Success needs a non-null body whose own isSuccess is true, so an HTTP 200 with
                // an unsuccessful body still counts as failure.
                boolean isSuccess = userInfoResponse != null && userInfoResponse.isSuccess();
                ((ResultLoader.LoadTask) informer).deliver(userInfoResponse, isSuccess);
            }

            // Network errors deliver a null body marked as failed.
            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                ((ResultLoader.LoadTask) informer).deliver(null, false);
            }
        });
    }
}
