/*
 * Forwards a last-user-info load to a LastUserInfoListener: a finished load passes the response's
 * user info on, while onResult reports the response's status and message as a failure.
 */
package com.cs.bd.buytracker;

import app.asyncload.ResultLoader;
import androidx.annotation.NonNull;

import com.cs.bd.buytracker.data.http.model.vrf.ComResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

public final class LastUserInfoCallback implements ResultLoader.LoadCallback {

    public final LastUserInfoListener presenter;

    public LastUserInfoCallback(LastUserInfoListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFinished(@NonNull Object info) {
        // No null check is made here, so whatever getUserInfo returns reaches the listener
        // unchanged.
        UserInfo userInfo = ((UserInfoResponse) info).getUserInfo();
        presenter.onLastUserInfoFetched(userInfo);
    }

    @Override
    public final void onResult(Object result) {
        ComResponse response = (UserInfoResponse) result;
        // A null result produces no failure callback at all.
        if (response != null) {
            int status = response.getStatus();
            String message = response.getMessage();
            presenter.onLastUserInfoFetchFailed(status, message);
        }
    }
}
