/*
 * Builds and sends the type-45 channel statistics record when the OAID callback fires. It derives
 * a UTM query string and a channel from the user's source code and fills a
 * DeviceInfoHelper.UploadParams. It then joins those values with device, app and time data into
 * one "||"-separated line. That line is URL-decoded and handed to StatisticsManager, and the raw
 * user info also goes to TA45Adapter. A null source is written as an empty string, so every field
 * keeps its position.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.CommerceConfig;
import app.device.DeviceInfo;

import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.statistic.IdManager;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.ta.TA45Adapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class StatisticsUploader implements IdManager.OAIDCallback {

    public final UserInfo userInfo;
    public final Context context;
    /**
     * When false, the device ID field of the record is left empty.
     */
    public final boolean deviceIdAllowed;

    public StatisticsUploader(Context context, UserInfo userInfo, boolean deviceIdAllowed) {
        this.userInfo = userInfo;
        this.context = context;
        this.deviceIdAllowed = deviceIdAllowed;
    }

    @Override
    public void onOAIDRetrieved(String oaid) {
        final UserTrackManager userTrackManager = UserTrackManager.InstanceHolder.INSTANCE;
        UserInfo userInfo = this.userInfo;
        String userFrom = String.valueOf(userInfo.getUserFrom());
        String utmParams;
        StringBuilder builder = new StringBuilder();
        // Sources 4 and 6 share one template, as do 2 and 3; -1 is organic; 1 adds a banner medium
        // to the channel source. For example, userFrom 2 with campaignId "c1" and campaign "x"
        // gives
        // "utm_source=fb&utm_medium=banner&utm_campaignId=c1&utm_campaign=x&gokey_channel=adset_name&gokey_click_id=adgroup_name".
        // Cases 1 and default put gokey_click_id before gokey_channel.
        switch (userInfo.getUserFrom()) {
            case 4:
            case 6:
                builder.append("utm_source=adwords&utm_medium=banner")
                        .append("&utm_campaignId=").append(userInfo.getCampaignId())
                        .append("&utm_campaign=").append(userInfo.getCampaign())
                        .append("&gokey_channel=").append("")
                        .append("&gokey_click_id=").append("");
                break;
            case -1:
                builder.append("utm_source=google-play&utm_medium=organic");
                break;
            case 2:
            case 3:
                builder.append("utm_source=fb&utm_medium=banner")
                        .append("&utm_campaignId=").append(userInfo.getCampaignId())
                        .append("&utm_campaign=").append(userInfo.getCampaign())
                        .append("&gokey_channel=").append("adset_name")
                        .append("&gokey_click_id=").append("adgroup_name");
                break;
            case 1:
                builder.append("utm_source=")
                        .append(userInfo.getChannel())
                        .append("&utm_medium=banner")
                        .append("&utm_campaignId=").append(userInfo.getCampaignId())
                        .append("&utm_campaign=").append(userInfo.getCampaign())
                        .append("&gokey_click_id=").append("")
                        .append("&gokey_channel=").append("");
                break;
            default:
                builder.append("utm_source=")
                        .append(userInfo.getChannel())
                        .append("&utm_campaignId=").append(userInfo.getCampaignId())
                        .append("&utm_campaign=").append(userInfo.getCampaign())
                        .append("&gokey_click_id=").append("")
                        .append("&gokey_channel=").append("");
        }
        utmParams = builder.toString();
        String userInfoJson = userInfo.toJson();
        int uf = userInfo.getUserFrom();
        // Source 4 gives an empty channel, 6 gives "agency", and every other source uses the
        // campaign.
        String channel = uf != 4
                ? uf != 6
                ? userInfo.getCampaign() : "agency" : "";
        Context context = this.context;
        DeviceInfoHelper.UploadParams params
                = new DeviceInfoHelper.UploadParams();
        // The same key is also written as the fun identifier field and passed to TA45Adapter.
        params.appKey = "k001";
        params.utmParams = utmParams;
        params.extraInfo = null;
        params.userInfoJson = userInfoJson;
        params.packageName = context.getPackageName();
        // configId is written as a record field and is also the second argument of the upload
        // call.
        params.configId = CommerceConfig.getInstance(context).funId;
        String versionName = "";
        try {
            // Any failure, such as the store package not being installed, leaves storeVersion
            // empty.
            versionName = context.getPackageManager()
                    .getPackageInfo("com.android.vending", 8192).versionName;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        params.storeVersion = versionName;
        params.userFrom = userFrom;
        params.remark = "";
        params.accountId = TextUtils.isEmpty(userInfo.getAccountId())
                ? "" : userInfo.getAccountId();
        params.channel = channel;
        params.oaid = oaid;
        params.deviceKey = String.valueOf(userTrackManager.initParam.requestType);

        // The record starts with the type number 45. Fields follow in a fixed order, each ending
        // with "||" except the last.
        StringBuffer buffer = new StringBuffer("45").append("||");
        // A custom user id set on StatisticsManager is used before the Android ID.
        String androidId = StatisticsManager.getCustomUserId();
        if (androidId == null) {
            androidId = DeviceInfo.getAndroidId(context);
        }
        buffer.append(androidId == null ? "" : androidId).append("||");
        String updateTime = null;
        try {
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
            // The timestamp is always rendered in GMT+8, down to milliseconds. If formatting
            // fails, the field is left empty.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            updateTime = formatter.format(currentTime); // ms
        } catch (Exception ignored) {
        }
        buffer.append(updateTime == null ? "" : updateTime).append("||"); // 更新时间
        buffer.append(params.configId).append("||"); // fun配置id
        utmParams = params.utmParams;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // Fun参数
        String fun_key = params.appKey;
        if (fun_key == null) {
            fun_key = "";
        }
        buffer.append(fun_key).append("||"); // Fun标识
        // The constant "1" is written here in every record.
        buffer.append("1").append("||");
        String country = DeviceInfo.getCountryCode(context);
        if (country == null) {
            country = "";
        }
        buffer.append(country).append("||"); // 国家
        String deviceKey = params.deviceKey;
        if (deviceKey == null) {
            deviceKey = "";
        }
        buffer.append(deviceKey).append("||"); // 设备key标识
        int versionCode = DeviceInfo.getVersionCode(context);
        buffer.append(versionCode).append("||"); // 应用内版本号
        // This app's versionName is looked up once and cached in DeviceInfo.deviceName; a failed
        // lookup caches "".
        if (DeviceInfo.deviceName == null) {
            versionName = context.getPackageName();
            if (versionName == null) {
                versionName = "";
            } else {
                try {
                    versionName = context.getPackageManager().getPackageInfo(
                            versionName, 1024).versionName;
                } catch (Exception e) {
                    versionName = "";
                }
            }
            DeviceInfo.deviceName = versionName;
        }
        versionName = DeviceInfo.deviceName;
        if (versionName == null) {
            versionName = "";
        }
        buffer.append(versionName).append("||"); // 应用内版本

        // The extra separator leaves an empty field between the app version and the user info
        // JSON.
        buffer.append("||");
        utmParams = params.userInfoJson;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 用户来源
        utmParams = params.extraInfo;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 用户来源扩展字段
        utmParams = "";
        // Any Throwable, for example a missing permission, leaves the device ID empty instead of
        // stopping the upload.
        if (deviceIdAllowed) {
            try {
                @SuppressLint("HardwareIds")
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                utmParams = tm.getDeviceId();
            } catch (Throwable ignored) {
            }
        }
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 存放一个IMEI
        utmParams = StatisticsManager.getUserId(context);
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 用户唯一标识ID
        utmParams = params.packageName;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 基础package
        utmParams = params.channel;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 基础渠道
        utmParams = params.oaid;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 存放一个OAID
        utmParams = params.storeVersion;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // GP版本号
        utmParams = params.userFrom;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||"); // 扩展用户来源
        utmParams = params.remark;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||");
        utmParams = params.accountId;
        if (utmParams == null) {
            utmParams = "";
        }
        buffer.append(utmParams).append("||");
        // The last field is "0" or "-1" from DeviceInfoHelper.getCountryCode and has no trailing
        // separator.
        buffer.append(DeviceInfoHelper.getCountryCode(context));

        String data = buffer.toString();
        try {
            // 处理百分号异常
            data = data.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            data = URLDecoder.decode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance(context).upLoadStaticData(45, params.configId, data);

        DeviceInfoHelper.getCountryCode(context);

        // TA45Adapter receives the individual user info values, not the joined line.
        TA45Adapter.uploadTAData(context, params.appKey, userInfo.getChannel(),
                userInfo.getAccountId(), userInfo.getCampaignId(), userInfo.getCampaign(),
                userInfo.getAidName(), userInfo.getAid(), userInfo.getUserFrom());
    }
}
