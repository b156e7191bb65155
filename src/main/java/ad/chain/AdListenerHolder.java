/*
 * Keeps one process-wide holder around an AdConfigInfo and offers static helpers built on it.
 * checkShowLimit decides whether a module may show an ad, using the last show time and daily count
 * kept in multiprocess shared preferences. When it refuses, it reports code 25 or 24 to the
 * listener. sdkInit resolves the application context, loads config, fills the holder's config with
 * the app credentials and source, and then starts a fixed sequence of subsystems.
 * isExcludedChannel and getChannelId read the channel id from the same config.
 */
package ad.chain;

import adconfig.AdConfigInfo;
import ad.module.model.ModuleDataItem;
import ad.state.AdInfoBean;
import boot.BootHelper;
import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;
import com.cs.bd.utils.DayUtils;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;
import constants.AppConstants;
import ad.dilute.DiluteDataHelper;
import ad.dilute.SupplyDiluteManager;
import http.HttpMethods;
import adconfig.ConfigLoader;
import ad.mopub.dilute.MopubDiluteScheduler;
import app.util2.ErrorReporter;
import scheduler.TaskScheduler;
import ad.sdk.util.AdCommerceUtils;
import sdkinit.ListeneAppMethods;
import ad.shield.ShieldManager;
import startup.StartupHelper;
import settings.StatisticUploader;
import tracker.TrackerInit;

import android.content.Context;
import android.text.TextUtils;

public final class AdListenerHolder {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed holder under
     * the double-checked locking in getInstance.
     */
    public static volatile AdListenerHolder instance;

    public interface AdCallback {
    }


    /**
     * Of these callbacks, the shown code calls only onAdFail, from checkShowLimit.
     */
    public interface AdEventListener {
        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onAdFail(int code);

        void onAdInfoFinish(boolean success, AdInfoBean info);

        void onAdRevenueFetched(Object ad);

        void onAdShowed(Object ad);

        void onRequest(ModuleDataItem moduleDataItem);

        void onRewardGained(Object ad);

        void onVideoPlayFinish(Object ad);

        void onVideoPlayStart(Object ad);
    }

    /**
     * Built once in the constructor from the context passed to the first getInstance call, then
     * filled with app id, key, secret and source by sdkInit.
     */
    public final AdConfigInfo config;

    /**
     * The context must not be null, since getApplicationContext is called on it before the config
     * is built.
     */
    public AdListenerHolder(Context context) {
        context.getApplicationContext();
        this.config = new AdConfigInfo(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing holder whatever
     * context they pass.
     */
    public static AdListenerHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (AdListenerHolder.class) {
                if (instance == null) {
                    instance = new AdListenerHolder(context);
                }
            }
        }
        return instance;
    }

    

    public final String getChannelId() {
        AdConfigInfo cfg = config;
        return cfg == null ? "-1" : cfg.channelId;
    }    

    /**
     * The preference keys are suffixed with the module id, and lastTs is 0 when the module has
     * never been shown. Example: adInterval 60000 with the last show 30000 ms ago gives 30000 <
     * 60000, so the result is false with code 25. With dailyDisplayLimit 3, a show earlier today
     * and a stored count of 3, the result is false with code 24.
     */
    public static boolean checkShowLimit(AdListenerHolder holder, Context context, ModuleDataItem moduleDataItem, AdEventListener adEventListener) {
        int i;
        Object current = AppConstants.current;
        MultiprocessSharedPreferences preferences = new MultiprocessSharedPreferences(context, "adsdk_ad_control");
        long lastTs = preferences.getLong("ad_daily_show_time_" + moduleDataItem.moduleId, 0);
        long intervalTime = moduleDataItem.adInterval;
        // The interval test runs first, so when both limits are hit the listener receives 25, not
        // 24.
        if (intervalTime > 0 && System.currentTimeMillis() - lastTs < moduleDataItem.adInterval) {
            i = 25;
        } else if (moduleDataItem.dailyDisplayLimit <= 0 || !DayUtils.isSameDay(lastTs, System.currentTimeMillis()) || preferences.getInt("ad_daily_show_count_" + moduleDataItem.moduleId, 0) < moduleDataItem.dailyDisplayLimit) {
            return true;
        }
        else
        {
            i = 24;
        }
        // The listener is used only on refusal, so it must be non-null whenever a limit is hit.
        adEventListener.onAdFail(i);
        return false;
    }

    /**
     * 初始化 SDK
     */
    public static void sdkInit(Context context, String json, String str, String str2, String channelId, ConfigLoader appMethods) {
        // A null context gives a null application context, and that null is passed to every
        // initializer below.
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        ListeneAppMethods.initPaths(applicationContext);
        ConfigLoader.load(applicationContext, appMethods);
        // The holder is created after path setup and config loading, so its AdConfigInfo is built
        // after those steps.
        AdListenerHolder adListenerHolder = getInstance(applicationContext);
        AdConfigInfo adConfigInfo = adListenerHolder.config;
        // The four string arguments become app id, key, secret and ad source, in that order.
        adConfigInfo.setAppId(json);
        adConfigInfo.setAppKey(str);
        adConfigInfo.setAppSecret(str2);
        adConfigInfo.setAdSource(channelId);
        CommonUtils.initMainHandler();
        AdConfigInfo adConfigInfo2 = adListenerHolder.config;
        if (adConfigInfo2 != null) {
            try {
                // The sequence is turned into text and parsed, falling back to -1. Any Throwable
                // is printed and swallowed, so the startup steps below still run.
                StatisticUploader.cachedSequence = ErrorReporter.parseIntegerOrDefault(adConfigInfo2.sequence + "", -1);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        TrackerInit.init(applicationContext);
        StartupHelper.init(applicationContext);
        StatsEncoder.initialize(applicationContext);
        ModuleInitializer.init(applicationContext);
        if (CommonUtils.isDebug()) {
            // Only debug builds ensure this instance.
            AdCommerceUtils.ensureInstance();
        }
        BootHelper.init(applicationContext);
        ShieldManager.initShieldFlag(applicationContext);
        TaskScheduler.getInstance(applicationContext).start();
        ShieldManager.getInstance(applicationContext);
        ErrorReporter.scheduleMoPubDiluteChecks(applicationContext);
        ErrorReporter.initSingletonChecker(applicationContext);
        DiluteDataHelper.getInstance(applicationContext).start();
        MopubDiluteScheduler.getInstance(applicationContext).refreshConfig();
        SupplyDiluteManager.getInstance(applicationContext).setEnabled(false);
        // The impression listener is registered only when hasClass reports the MoPub emitter
        // class.
        if (HttpMethods.hasClass("com.mopub.network.ImpressionsEmitter")) {
            ImpressionsEmitter.addListener(new ImpressionListener() {
            });
        }
    }

    

    /**
     * 是否屏蔽渠道id
     */
    public static boolean isExcludedChannel(Context context) {
        // Example: channel "31" gives true and "32" gives false. A disabled config, a null config
        // or an empty id gives false.
        AdConfigInfo adConfigInfo = getInstance(context).config;
        if (adConfigInfo != null && !adConfigInfo.disabled) {
            String str = adConfigInfo.channelId;
            if (!TextUtils.isEmpty(str) && ("4".equals(str) || "9".equals(str) || "31".equals(str) || "39".equals(str) || "90".equals(str) || "53".equals(str))) {
                return true;
            }
        }
        return false;
    }
}
