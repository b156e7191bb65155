/*
 * Builds and sends the tracker's JSON requests (activation, user info, last user, normal and
 * delayed event upload) through a Retrofit ServerApi obtained from create(). Every request first
 * goes through refreshOaidUA, which resolves the user agent and then the OAID asynchronously, and
 * only then builds its body, because createPhead reads mUA and mOAID. Each body carries the device
 * header object from createPhead plus the product key, and the user-info and event uploads report
 * their progress to an optional StateListener. The base URL is chosen per call from the test flag
 * or a configured custom domain, while one OkHttpClient with signing, logging and encryption
 * interceptors is shared by all instances.
 */
package com.cs.bd.buytracker.data.http;

import app.tracker.TrackerPrefs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.profileinstaller.UserAgentLoader;

import com.cs.bd.buytracker.data.http.intercept.SignInterceptor;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.framework.utils.ServerSetting;
import com.cs.bd.framework.utils.kit.MainThreadKit;
import com.cs.bd.oldface.http.interceptor.EncryptInterceptor;
import com.cs.statistic.IdManager;
import com.cs.statistic.StatisticsManager;

import asyncload.JsonBody;
import app.config.CommerceConfig;
import app.config.ProcessUtils;
import app.device.DeviceInfo;
import interceptor.LoggingInterceptor2;
import viewutil.TextKit;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class TrackHttpRequest extends BaseHttpRequest<ServerApi> {

    /**
     * Key handed to EncryptInterceptor when the shared client is built.
     */
    private static final String DES_KEY = "CHANGEME";
    /**
     * Prefix inserted in front of a custom domain's host when the base URL is built from it.
     */
    private static final String VRF = "anvrf.";
    private static final String DEFAULT_VRF_URL = "http://vrf.tracker.example/";

    // used when test mode is on
    private static final String TEST_VRF_URL = "http://vrf-stage.tracker.example/";

    private static final String PHEAD = "phead";
    private static final String PRODKEY = "prodKey";

    /**
     * Body keys for the two values read from IpProvider.
     */
    private static final String GEOIP6 = "geoip6";
    private static final String INET6 = "inet6";

    /**
     * Built lazily once in getClient and then shared by every TrackHttpRequest, so later config
     * changes do not reach it.
     */
    private static OkHttpClient sClient;

    /**
     * Holds the stored user info, the privacy-consent flag and the cached user agent read by this
     * class.
     */
    private final TrackerPrefs mStorage;

    /**
     * Both stay null until the first refresh completes; createPhead sends an empty string for a
     * null value.
     */
    private String mOAID = null;
    private String mUA = null;

    /**
     * Read once at the start of each user-info or event request, so replacing it mid-request does
     * not change who gets that request's later calls.
     */
    private StateListener mStateListener;

    public TrackHttpRequest(TrackerPrefs storage) {
        mStorage = storage;
    }

    /**
     * Resolves the user agent in three tiers: the in-memory ProcessUtils.processNameCache, then
     * the "userAgent" preference, and only when both are empty a UserAgentLoader; the dispatcher
     * then carries the value on to onUserAgentReady and the OAID lookup.
     */
    public void refreshOaidUA(Context context, OaidUARefreshCallback callback) {
        OaidRefreshDispatcher dispatcher = new OaidRefreshDispatcher(this, callback);
        if (ProcessUtils.processNameCache == null) {
            String cachedName = mStorage.preferences.getString("userAgent", null);
            if (ProcessUtils.isBlank(cachedName)) {
                UserAgentLoader loader = new UserAgentLoader(context, dispatcher);

                // The loader is always run on the main thread: directly when already there,
                // otherwise posted through MainThreadKit.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loader.run();
                } else {
                    MainThreadKit.INSTANCE.post(loader);
                }
                // The dispatcher is not called here; the loader receives it and completes the
                // refresh later.
                return;
            }
            // A stored value is promoted to the in-memory cache so later calls skip the preference
            // read.
            ProcessUtils.processNameCache = cachedName;
        }
        dispatcher.deliver(ProcessUtils.processNameCache);
    }

    /**
     * Sends the activation request; unlike fetchUserInfo it reports nothing to the StateListener
     * and sends the request time as an argument rather than a header map.
     */
    public void activateUser(Callback<UserInfoResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        refreshOaidUA(context, () -> {
            CommerceConfig config = CommerceConfig.getInstance(context);

            JSONObject body = new JSONObject();

            // A JSONException is only printed, so the request still goes out with whatever keys
            // were added before it.
            try {
                body.put(PHEAD, createPhead());
                body.put(PRODKEY, config.adRequestProductKey);
                IpProvider ipProvider = IpProvider.INSTANCE;
                body.put(GEOIP6, ipProvider.getGeoip6());
                body.put(INET6, ipProvider.getInet6());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //请求时间戳
            long requesttime = System.currentTimeMillis();

            ServerApi serverApi = create();
            serverApi.activateUser(requesttime, JsonBody.from(body))
                    .enqueue(callback);
        });
    }

    /**
     * Listener order for one request is onFetchIdStart before the refresh, onFetchIdFinish once
     * the ids are resolved, then onRequestStart just before the call is enqueued.
     */
    public void fetchUserInfo(Callback<UserInfoResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        final StateListener listener = mStateListener;
        if (listener != null) {
            listener.onFetchIdStart(Api.USER_INFO);
        }
        refreshOaidUA(context, () -> {
            if (listener != null) {
                listener.onFetchIdFinish(Api.USER_INFO);
            }
            CommerceConfig config = CommerceConfig.getInstance(context);

            JSONObject body = new JSONObject();

            try {
                body.put(PHEAD, createPhead());
                body.put(PRODKEY, config.adRequestProductKey);
                IpProvider ipProvider = IpProvider.INSTANCE;
                body.put(GEOIP6, ipProvider.getGeoip6());
                body.put(INET6, ipProvider.getInet6());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onRequestStart(Api.USER_INFO);
            }
            //请求时间戳
            long requesttime = System.currentTimeMillis();
            // Here the request time and product key travel as headers, while the other endpoints
            // take the time as a separate argument.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("requesttime", String.valueOf(requesttime));
            headers.put(PRODKEY, config.adRequestProductKey);

            ServerApi serverApi = create();
            serverApi.fetchUserInfo(headers, JsonBody.from(body))
                    .enqueue(callback);
        });
    }

    /**
     * Same body as activateUser, sent to the last-user endpoint, with no listener calls.
     */
    public void fetchLastUser(Callback<UserInfoResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        refreshOaidUA(context, () -> {
            CommerceConfig config = CommerceConfig.getInstance(context);

            JSONObject body = new JSONObject();

            try {
                body.put(PHEAD, createPhead());
                body.put(PRODKEY, config.adRequestProductKey);
                IpProvider ipProvider = IpProvider.INSTANCE;
                body.put(GEOIP6, ipProvider.getGeoip6());
                body.put(INET6, ipProvider.getInet6());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //请求时间戳
            long requesttime = System.currentTimeMillis();

            ServerApi serverApi = create();
            serverApi.fetchLastUser(requesttime, JsonBody.from(body))
                    .enqueue(callback);
        });
    }

    /**
     * Normal event upload; the listener sees it as Api.UP_EVENT.
     */
    public void uploadEvent(Event event, Callback<EventUpResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        final StateListener listener = mStateListener;
        if (listener != null) {
            listener.onFetchIdStart(Api.UP_EVENT);
        }
        refreshOaidUA(context, () -> {
            if (listener != null) {
                listener.onFetchIdFinish(Api.UP_EVENT);
            }
            JSONObject body = createBodyFromEvent(context, event);
            if (listener != null) {
                listener.onRequestStart(Api.UP_EVENT);
            }
            create().upEvent(System.currentTimeMillis(), JsonBody.from(body))
                    .enqueue(callback);
        });
    }

    /**
     * Identical to uploadEvent except that the body goes to the delayed-event endpoint; both
     * report Api.UP_EVENT to the listener.
     */
    public void uploadDelayedEvent(Event event, Callback<EventUpResponse> callback) {
        final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        final StateListener listener = mStateListener;
        if (listener != null) {
            listener.onFetchIdStart(Api.UP_EVENT);
        }
        refreshOaidUA(context, () -> {
            if (listener != null) {
                listener.onFetchIdFinish(Api.UP_EVENT);
            }
            JSONObject body = createBodyFromEvent(context, event);
            if (listener != null) {
                listener.onRequestStart(Api.UP_EVENT);
            }
            create().upDelayedEvent(System.currentTimeMillis(), JsonBody.from(body))
                    .enqueue(callback);
        });
    }

    /**
     * Builds the event body: device header, product key, type, event time and the attributes as
     * numbered keys.
     */
    @NonNull
    private JSONObject createBodyFromEvent(Context context, Event event) {
        CommerceConfig config = CommerceConfig.getInstance(context);

        JSONObject body = new JSONObject();

        try {
            body.put(PHEAD, createPhead());
            body.put(PRODKEY, config.adRequestProductKey);
            body.put("type", event.getType());
            body.put("eventTime", event.getEventTime());

            String[] attributes = event.getAttributes();
            if (attributes != null) {
                // Keys are numbered from 1, so attributes {"a", "b"} become attribute1 = "a" and
                // attribute2 = "b"; a null array adds no attribute keys, and a null entry leaves
                // its key absent because org.json's put removes a key given a null value.
                for (int i = 1; i < attributes.length + 1; i++) {
                    body.put("attribute" + i, attributes[i - 1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Must run after a refresh so the oaid and ua fields carry resolved values instead of empty
     * strings.
     */
    JSONObject createPhead() {
        Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();

        JSONObject phead = new JSONObject();
        try {
            phead.put("cversion", DeviceInfo.getVersionCode(context));
            phead.put("country", DeviceInfo.getCountryCode(context));
            phead.put("lang", Locale.getDefault().getLanguage().toLowerCase());
            phead.put("pkgName", context.getPackageName());
            phead.put("platform", "ANDROID");
            // A custom user id from StatisticsManager, when set, takes the place of the device's
            // Android id.
            phead.put("androidid", StatisticsManager.getCustomUserId() == null ? DeviceInfo.getAndroidId(context) : StatisticsManager.getCustomUserId());
            phead.put("model", Build.MODEL);
            phead.put("system", Build.VERSION.RELEASE);

            final TrackerPrefs storage = mStorage;
            UserInfo userInfo = storage.loadUserInfo();
            // The IMEI is read only when the stored user is marked as a buyer or the agree_privacy
            // preference is true; otherwise an empty string is sent.
            boolean isPaidOrAgree = (userInfo != null && userInfo.isBuy()) || storage.preferences.getBoolean("agree_privacy", false);
            if (isPaidOrAgree) {
                String imei = "";
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Any error from the telephony lookup is swallowed and the empty default is
                    // kept.
                    imei = telephonyManager.getDeviceId();
                } catch (Throwable ignored) {
                }
                phead.put("imei", imei);
            } else {
                phead.put("imei", "");
            }
            String oaid = mOAID != null ? mOAID : "";
            phead.put("oaid", oaid);
            String ua = mUA != null ? mUA : "";
            phead.put("ua", ua);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }

    /**
     * Chooses the base URL on every call: the test URL when initParam.cancelled is set, a URL
     * built from a custom domain that has both a scheme and a host, or the default URL otherwise;
     * each result passes through ServerSetting.url.
     */
    @Override
    public String getBaseUrl() {
        Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
        if (UserTrackManager.InstanceHolder.INSTANCE.initParam.cancelled) {
            return ServerSetting.url(TEST_VRF_URL);
        }

        CommerceConfig commerceConfig = CommerceConfig.getInstance(context);

        Uri customDomain = commerceConfig.customDomain;

        String scheme = customDomain != null ? customDomain.getScheme() : null;
        String host = customDomain != null ? customDomain.getHost() : null;

        // A domain missing either its scheme or its host is ignored and the default URL is used.
        boolean hasCustomUrl = !TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host);

        String baseUrl;
        if (hasCustomUrl) {
            // A custom domain flagged as an IP address is rejected with an exception instead of
            // being used.
            if (commerceConfig.customDomainIsIp) {
                throw new IllegalStateException("BuyTrackerSdk 只支持域名访问");
            }
            Uri uri = customDomain;
            String str = uri != null ? uri.getScheme() : null;
            // The prefix scheme + "://" + "anvrf." is passed with the host and a trailing "/" to
            // TextKit.appendTwo to form the base URL.
            baseUrl = TextKit.appendTwo(new StringBuilder().append(str).append("://").append(VRF), uri != null ? uri.getHost() : null, "/");
        } else {
            baseUrl = DEFAULT_VRF_URL;
        }
        return ServerSetting.url(baseUrl);
    }

    /**
     * Double-checked creation under the class lock, so only the first caller builds the client and
     * its settings come from that first call's config.
     */
    @Override
    public OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (TrackHttpRequest.class) {
                if (sClient == null) {
                    HashMap<String, String> globalHeader = new HashMap<>();
                    globalHeader.put("Content-Type", "application/json");

                    final Context context = UserTrackManager.InstanceHolder.INSTANCE.getContext();
                    File cacheDir = new File(context.getCacheDir(), "buynet");
                    // Requests pass the interceptors in the order added: signing with the access
                    // key and a JSON content-type header, then logging, then encryption; the
                    // response cache holds 1024 * 1024 * 5 = 5,242,880 bytes under the "buynet"
                    // cache folder.
                    sClient = new OkHttpClient.Builder()
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new SignInterceptor(globalHeader, CommerceConfig.getInstance(context).adRequestAccessKey))
                            .addInterceptor(LoggingInterceptor2.INSTANCE)
                            .addInterceptor(new EncryptInterceptor(DES_KEY, false))
                            .cache(new Cache(cacheDir, 1024L * 1024 * 5))
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * Pass null to stop progress reports; requests already started keep the listener they
     * captured.
     */
    public void setStateListener(StateListener stateListener) {
        this.mStateListener = stateListener;
    }

    /**
     * Progress hooks for a user-info or event request; the argument says which one.
     */
    public interface StateListener {
        void onFetchIdStart(@Api int apiType);
        void onFetchIdFinish(@Api int apiType);
        void onRequestStart(@Api int apiType);
    }

    /**
     * Source-retention marker, so it only guides lint checks on the int arguments above.
     */
    @IntDef({
            Api.USER_INFO, Api.UP_EVENT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Api {
        int USER_INFO = 0;
        int UP_EVENT = 1;
    }

    /**
     * Run once the user agent and OAID have both been stored.
     */
    public interface OaidUARefreshCallback {

        void onFinish();
    }

    // Called by OaidRefreshDispatcher once the user agent is known
    public static void onUserAgentReady(TrackHttpRequest request, OaidUARefreshCallback callback, String userAgent) {
        request.refreshOaidUAInternal(callback, userAgent);
    }

    /**
     * The user agent is stored first, then the OAID is requested; onFinish runs only after the
     * OAID callback, so a request built in onFinish sees both values.
     */
    private void refreshOaidUAInternal(OaidUARefreshCallback callback, String userAgent) {
        this.mUA = userAgent;

        IdManager.getInstance().getOAID(oaid -> {
            mOAID = oaid;
            callback.onFinish();
        });
    }
}
