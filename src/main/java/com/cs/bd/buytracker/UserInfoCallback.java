/*
 * Handles a finished user-info load: reports three elapsed times measured from the manager's
 * timing listener, saves the user's source and campaign fields to tracker preferences, fetches the
 * OAID and uploads it with the user info, and finally uploads a "user_from" record. That record's
 * value tells organic, non-organic and missing user info apart.
 */
package com.cs.bd.buytracker;

import app.asyncload.ResultLoader;
import app.tracker.TrackerPrefs;
import app.tracking.DeviceInfoHelper;
import app.tracking.RequestTimingListener;
import app.tracking.TimeStatistics;
import text.StringConcat;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;

import java.util.concurrent.TimeUnit;

/**
 * 用戶渠道信息回調
 */
public final class UserInfoCallback implements ResultLoader.LoadCallback {

    public final UserTrackManager presenter;

    public UserInfoCallback(final UserTrackManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFinished(@NonNull Object info) {
        UserInfoResponse userInfoResponse = (UserInfoResponse) info;
        UserTrackManager presenter = this.presenter;
        RequestTimingListener timing = presenter.trackStateListener;
        long now = SystemClock.elapsedRealtime();
        // Each duration runs from a stored timestamp to now and is clamped at zero so none is
        // negative.
        long rawTotal = Math.max(0L, now - timing.startTime);
        long rawConnect = Math.max(0L, now - timing.connectTime);
        long rawRequest = Math.max(0L, now - timing.requestTime);
        Context statContext = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // durations are rounded to the nearest second
        TimeStatistics.uploadGetTime(unit.toSeconds(rawTotal + 500L), 1, statContext);
        // For example 1499 ms becomes 1999 ms and truncates to 1 s, while 1500 ms becomes 2000 ms
        // and 2 s; the second argument 1, 2 or 3 tells the total, connect and request times apart.
        TimeStatistics.uploadGetTime(unit.toSeconds(rawConnect + 500L), 2, statContext);
        TimeStatistics.uploadGetTime(unit.toSeconds(rawRequest + 500L), 3, statContext);
        UserInfo userInfo = userInfoResponse.getUserInfo();
        // 3 when the server returned no user info
        int val = 3;
        // Missing user info is replaced by an empty one with userFrom -1, so the preference writes
        // and the OAID upload below still run.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserFrom(-1);
        } else {
            // Organic users give -1 and all others 1, leaving 3 for the missing case.
            val = userInfo.isOrganic() ? -1 : 1;
        }

        TrackerPrefs serverConfig = presenter.serverConfig;
        // All seven fields go through one editor and a single apply(), so they are saved together.
        serverConfig.preferences.edit().putInt("userFrom", userInfo.getUserFrom())
                .putString("channel", userInfo.getChannel())
                .putString("campaignId", userInfo.getCampaignId())
                .putString("campaign", userInfo.getCampaign())
                .putString("aid", userInfo.getAid())
                .putString("aidName", userInfo.getAidName())
                .putString("accountId", userInfo.getAccountId()).apply();
        Context context = presenter.appContext;
        Context permissionContext = presenter.getContext();
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so this is true only when
        // READ_PHONE_STATE is granted to the package.
        boolean readPhoneState = permissionContext.getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE", permissionContext.getPackageName()) == 0;
        // Tracking needs that permission plus either a bought user or a stored privacy agreement;
        // without the permission it is always false.
        boolean trackStatus = readPhoneState
                && (userInfo.isBuy() || serverConfig.preferences.getBoolean("agree_privacy", false));
        DeviceInfoHelper.fetchOaidAndUpload(context, userInfo, trackStatus);
        TimeStatistics.TimeRecord bean = new TimeStatistics.TimeRecord();
        bean.eventName = "user_from";
        // The record carries the -1, 1 or 3 code as its text value, with status 2.
        bean.timeValue = StringConcat.concatLong("", val);
        bean.status = 2;
        TimeStatistics.uploadTimeRecord(presenter.appContext, bean);
    }

    @Override
    public final void onResult(@Nullable Object result) {
        UserInfoResponse response = (UserInfoResponse) result;
    }
}
