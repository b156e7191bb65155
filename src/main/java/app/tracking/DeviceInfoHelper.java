/*
 * Starts the channel statistics upload once an OAID is available, and defines the parameter holder
 * that upload fills. It also reports whether a SIM country code can be read.
 */
package app.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cs.bd.business.statistic.base.BaseStatistic;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.statistic.IdManager;

import java.util.Locale;

public final class DeviceInfoHelper extends BaseStatistic {

    /** 获取OAID后上传渠道信息。 */
    public static void fetchOaidAndUpload(Context context, UserInfo userInfo,
                                          boolean canCollectIMEI) {
        // StatisticsUploader does all the work inside the OAID callback, so the upload happens
        // whenever IdManager delivers the OAID.
        IdManager.getInstance()
                .getOAID(new StatisticsUploader(context, userInfo, canCollectIMEI));
    }

    // 能读取到SIM国家码时返回"0"，否则返回"-1"
    public static String getCountryCode(Context context) {
        String cc = null;
        try {
            TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (systemService != null) {
                // A null SIM country makes toUpperCase throw. The catch swallows that, so the
                // method falls through to the "-1" result.
                cc = systemService.getSimCountryIso().toUpperCase();
                return "0";
            }
        } catch (Throwable ignore) {}
        if (TextUtils.isEmpty(cc)) {
            cc = Locale.getDefault().getCountry().toUpperCase();
        }
        return "-1";
    }

    /**
     * Filled field by field in StatisticsUploader and read back while it builds the record.
     * Readers turn a null String field into an empty string.
     */
    public static final class UploadParams {
        public String appKey;
        public String userInfoJson;
        public String utmParams;
        public String extraInfo;
        public String oaid;
        public int configId;
        public String userFrom;
        /** 包名 */
        public String packageName;
        public String storeVersion;
        public String channel;
        public String remark;
        public String accountId;
        public String deviceKey;
    }
}
