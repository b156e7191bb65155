package com.cs.bd.buytracker;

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
    public final void onSuccess(@NonNull Object info) {
        UserInfoResponse userInfoResponse = (UserInfoResponse) info;
        UserTrackManager presenter = this.presenter;
        TrackerUtils.RequestTiming timing = presenter.trackStateListener;
        long now = SystemClock.elapsedRealtime();
        // Each duration is clamped at 0, so a start time later than now never gives a negative
        // value.
        long rawTotal = Math.max(0L, now - timing.totalStart);
        long rawConnect = Math.max(0L, now - timing.connectStart);
        long rawRequest = Math.max(0L, now - timing.requestStart);
        Context statContext = UserTrackManager.Holder.INSTANCE.getContext();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // durations are rounded to the nearest second
        TrackerUtils.TimeStatistics.uploadGetTime(unit.toSeconds(rawTotal + 500L), 1, statContext);
        // Type 1 is total, 2 connect and 3 request time. For example, 1499 ms plus 500 gives 1 s,
        // and 1500 ms gives 2 s.
        TrackerUtils.TimeStatistics.uploadGetTime(unit.toSeconds(rawConnect + 500L), 2, statContext);
        TrackerUtils.TimeStatistics.uploadGetTime(unit.toSeconds(rawRequest + 500L), 3, statContext);
        UserInfo userInfo = userInfoResponse.getUserInfo();
        // 3 when the server returned no user info
        int val = 3;
        // A missing user info becomes an empty one with userFrom -1, so the prefs are still
        // written.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserFrom(-1);
        } else {
            // -1 marks organic users and 1 marks non-organic users.
            val = userInfo.isOrganic() ? -1 : 1;
        }

        ServerConfigCallback.Prefs serverConfig = presenter.serverConfig;
        // All attribution fields are replaced together in one apply.
        serverConfig.preferences.edit().putInt("userFrom", userInfo.getUserFrom())
                .putString("channel", userInfo.getChannel())
                .putString("campaignId", userInfo.getCampaignId())
                .putString("campaign", userInfo.getCampaign())
                .putString("aid", userInfo.getAid())
                .putString("aidName", userInfo.getAidName())
                .putString("accountId", userInfo.getAccountId()).apply();
        Context context = presenter.appContext;
        Context permissionContext = presenter.getContext();
        // 0 is PackageManager.PERMISSION_GRANTED. The check uses getContext, while the upload uses
        // appContext.
        boolean readPhoneState = permissionContext.getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE", permissionContext.getPackageName()) == 0;
        // OAID tracking needs the permission plus either a purchase or stored privacy consent.
        // Consent defaults to false.
        boolean trackStatus = readPhoneState
                && (userInfo.isBuy() || serverConfig.preferences.getBoolean("agree_privacy", false));
        TrackerUtils.DeviceInfoHelper.fetchOaidAndUpload(context, userInfo, trackStatus);
        TrackerUtils.TimeStatistics.Bean bean = new TrackerUtils.TimeStatistics.Bean();
        bean.key = "user_from";
        // Reported as the string "3", "-1" or "1".
        bean.value = TextUtil.Builder.concat("", val);
        bean.type = 2;
        TrackerUtils.TimeStatistics.upload(presenter.appContext, bean);
    }

    @Override
    public final void onFailure(@Nullable Object result) {
        UserInfoResponse response = (UserInfoResponse) result;
    }
}
