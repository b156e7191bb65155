/*
 * Splits each request between threads. The blocking server call runs on TaskScheduler's handler
 * thread, while the listener, request statistics and chain start run on the main thread. The first
 * request's application context stays in the static context field for getContext. Shows are
 * counted per limiting module and day in multiprocess preferences, and clicks and shows are
 * reported through StatisticUploader with the module's ids.
 */
package ad.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;
import com.cs.bd.framework.utils.ServerSetting;
import com.cs.bd.utils.DayUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ad.chain.AdChainLoader;
import ad.chain.AdListenerHolder;
import ad.module.model.ModuleDataItem;
import ad.shield.AvoiderConfig;
import adrequest.AdContextInfo;
import app.util.pairs.NamedValue;
import scheduler.TaskScheduler;
import settings.AdRequestStatistics;
import settings.StatisticUploader;

/**
 * The ad SDK's ad requests and their statistics. upload loads a request's virtual module: it asks
 * the ad server for the module's tree, checks the show limits, and runs the tree's modules as a
 * waterfall; the request's listener hears the outcome. An excluded channel, the shield's no-ad
 * decision or an ad server out of reach fail at once with {@link #NO_AD}; a module that the ad
 * server holds no config for (no tree, or a tree with no ad sources) with {@link #NO_CONFIG}.
 */
public final class AdStatisticsUploader {
    public static final int NO_AD = 21;
    public static final int NO_CONFIG = 20;
    static final String MODULE_URL = "https://adsdk.example/api/v1/module";

    public static Context context;

    private AdStatisticsUploader() {
    }

    public static Context getContext() {
        return context;
    }

    public static void upload(final AdContextInfo info) {
        final Context appContext = info.context.getApplicationContext();
        // Only the first request sets context, and later requests keep it.
        if (context == null) {
            context = appContext;
        }
        final AdListenerHolder.AdEventListener listener = info.listener;
        // A handler on the main looper makes every listener call after the fetch run on the main
        // thread. The early failure just below runs on the caller's thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // The noad flag counts as false when it was never stored.
        if (AdListenerHolder.isExcludedChannel(appContext) || AvoiderConfig.getPreferences(appContext).getBoolean("noad", false)) {
            listener.onAdFail(NO_AD);
            return;
        }
        // The fetch blocks, so it is posted to the scheduler's handler instead of running on the
        // caller's thread.
        TaskScheduler.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                final ModuleDataItem module = requestModule(appContext, info);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // null comes from an unreachable server, a non-200 reply or a failed read
                        // or parse, and all of these are reported as NO_AD.
                        if (module == null) {
                            listener.onAdFail(NO_AD);
                            return;
                        }
                        if (module.childModuleList == null || module.childModuleList.isEmpty()) {
                            listener.onAdFail(NO_CONFIG);
                            return;
                        }
                        // The request is reported before the show limit is checked, so a request
                        // blocked by the limit still counts as requested.
                        AdRequestStatistics.reportAdRequest(appContext, String.valueOf(info.virtualModuleId), String.valueOf(module.adType), module, info);
                        // checkShowLimit is handed the listener. When it returns false, this
                        // method ends the request without calling the listener itself.
                        if (!AdListenerHolder.checkShowLimit(AdListenerHolder.getInstance(appContext), appContext, module, listener)) {
                            return;
                        }
                        // The shared loader from ModuleInitializer is used when it exists.
                        // Otherwise a one-off loader is built that is not stored.
                        AdChainLoader chain = AdChainLoader.instance;
                        (chain != null ? chain : new AdChainLoader(appContext)).loadWithTimeout(info, false, module);
                    }
                });
            }
        });
    }

    /**
     * The virtual module's tree from the ad server; a tree with no children where the server has
     * none (404), null where it can't be reached.
     */
    static ModuleDataItem requestModule(Context context, AdContextInfo info) {
        // The request's own buy channel wins, and the holder's channel id is the fallback.
        String channel = info.buyChannel != null ? info.buyChannel : AdListenerHolder.getInstance(context).getChannelId();
        // Uri.Builder encodes each query value, so a channel containing spaces or & stays a single
        // parameter.
        String url = Uri.parse(ServerSetting.url(MODULE_URL)).buildUpon()
                .appendQueryParameter("vmid", String.valueOf(info.virtualModuleId))
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("pkg", context.getPackageName())
                .build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and each read get 15 s. A timeout throws and ends as null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request. A 404 returns an empty tree for this id, which
            // upload turns into NO_CONFIG, while any other non-200 code gives null and NO_AD.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return new ModuleDataItem(info.virtualModuleId);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read whole in 4 KB chunks and decoded as UTF-8 before parsing.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return ModuleDataItem.parseModuleTree(info.virtualModuleId, new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void uploadClick(Context context, ModuleDataItem item, NamedValue ad) {
        report(context, item, "ad_click", "");
    }

    /**
     * Counts the show toward the module's daily limit and interval (checkShowLimit), then reports
     * it with its eCPM.
     */
    public static void uploadShow(Context context, ModuleDataItem item, NamedValue ad, Float ecpm) {
        // A show is counted on the parent when the module has one, so children share their
        // parent's daily count.
        ModuleDataItem limited = item.parent != null ? item.parent : item;
        MultiprocessSharedPreferences preferences = new MultiprocessSharedPreferences(context, "adsdk_ad_control");
        long now = System.currentTimeMillis();
        long last = preferences.getLong("ad_daily_show_time_" + limited.moduleId, 0);
        // Example: if the last show was yesterday with count 5, today's first show stores 1 and a
        // second show today stores 2.
        int count = DayUtils.isSameDay(last, now) ? preferences.getInt("ad_daily_show_count_" + limited.moduleId, 0) : 0;
        preferences.edit()
                .putLong("ad_daily_show_time_" + limited.moduleId, now)
                .putInt("ad_daily_show_count_" + limited.moduleId, count + 1)
                .commit();
        // The eCPM is sent as text, so a null Float becomes "null".
        report(context, item, "ad_show", String.valueOf(ecpm));
    }

    private static void report(Context context, ModuleDataItem item, String operation, String extra) {
        // Every record carries the virtual module id, operation, ad type, platform id, module id,
        // the source's error code from AdRequestStatistics and extra, with a fixed "-1" last.
        StatisticUploader.uploadAdStatistic(context, String.valueOf(item.virtualModuleId), operation,
                String.valueOf(item.adType), item.adId, String.valueOf(item.moduleId),
                AdRequestStatistics.toErrorCode(item.adSource), extra, "-1");
    }
}
