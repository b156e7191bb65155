/*
 * Sets up purchase-attribution tracking once per process as a lazily created singleton. initialize
 * validates the request and builds TrackerPrefs and UserInfoState. In the main process it then
 * either starts an IPv6 address fetch (config flag on and network connected) or calls
 * startTracking directly. startTracking asks the server for audit and user info only when the
 * preferences hold none, then resumes activation or retention checks from stored flags.
 * activateUser, checkRetentionEvent and onPrivacyAgreed write flags to serverConfig.preferences,
 * so progress survives restarts. observeBuyInfo, fetchLastUserInfo and onPrivacyAgreed begin with
 * getContext, which throws until initialize has run.
 */
package com.cs.bd.buytracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.asyncload.ResultLoader;
import app.config.CommerceConfig;
import app.config.ProcessUtils;
import netutil.NetworkUtils;
import network.NetworkMonitor;
import app.tracker.TrackerPrefs;
import app.tracking.DeviceInfoHelper;
import app.tracking.EventBroadcaster;
import app.tracking.RequestTimingListener;
import app.tracking.TimeStatistics;
import androidx.core.util.Preconditions;
import com.cs.bd.buytracker.data.http.ActivateUserTask;
import com.cs.bd.buytracker.data.http.AuditHttpRequest;
import com.cs.bd.buytracker.data.http.AuditInfoTask;
import com.cs.bd.buytracker.data.http.IpProvider;
import com.cs.bd.buytracker.data.http.LastUserTask;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;
import com.cs.bd.buytracker.data.http.UserInfoTask;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.common.app.AppConfig;
import com.cs.bd.commerce.util.DeviceTypeUtils;

import java.util.Date;

public final class UserTrackManager implements Defaults {
    /**
     * Each loader field is replaced every time its request is started, so it refers only to the
     * most recent request of that kind.
     */
    public ResultLoader<UserInfoResponse> lastUserInfoFetcher;
    public ResultLoader<UserInfoResponse> userInfoFetcher;
    public ResultLoader<UserInfoResponse> activateFetcher;
    public ResultLoader<AuditInfoResponse> auditFetcher;
    // ***** 工具宿主
    public Context appContext;
    /**
     * Created in initialize only after serverConfig is assigned, because its field initializer
     * reads serverConfig.loadUserInfo().
     */
    public UserInfoState userInfoState;
    /**
     * Assigned only when startTracking finds no cached user info; otherwise it stays null.
     */
    public RequestTimingListener trackStateListener;
    // ***** 参数与配置
    public TrackerRequest initParam;
    public TrackerPrefs serverConfig;
    /**
     * True when the app channel contains "buychannel"; startTracking then records a "from_upgrade"
     * event and makes no audit, user or activation requests.
     */
    public boolean fromUpgrade;

    /**
     * 初始化
     *
     * @param appContext {@link Context}
     * @param initParam  初始化配置
     */
    public final synchronized void initialize(final Context appContext, final TrackerRequest initParam) {
        // A non-null appContext marks a finished initialization, so repeated calls return silently
        // and keep the first parameters.
        if (this.appContext != null) {
            return;
        }
        // 防止传入空的Context
        if (appContext == null) {
            throw new NullPointerException("不能传入空的Context");
        }
        if (initParam == null) {
            throw new NullPointerException("InitParam");
        }
        if (TextUtils.isEmpty(initParam.tag)) {
            throw new IllegalArgumentException("不能传入空的MainProcessName");
        }
        Preconditions.checkNotNull(initParam.callback, "不能传入空的Statistic19Uploader");

        // Keeps the application context rather than the caller's, so a short-lived Activity is not
        // held by the singleton.
        this.appContext = appContext.getApplicationContext();
        this.initParam = initParam;
        // Order matters: serverConfig must exist before UserInfoState is constructed, and the
        // state object is then set as the prefs callback.
        this.serverConfig = new TrackerPrefs();
        this.userInfoState = new UserInfoState();
        serverConfig.callback = userInfoState;

        // 指定渠道是旧包
        this.fromUpgrade = AppConfig.INSTANCE.getChannel().contains("buychannel");

        // App的其他进程也会重复调用这个SDK的Init方法, 仅在主进程执行
        String mainProcessName = initParam.tag;
        Context context = this.appContext;
        // Double-checked lazy caching of the current process name in a shared static, also used by
        // activateUser, so the lookup runs at most once per process.
        if (ProcessUtils.lastProcessName == null) {
            synchronized (ProcessUtils.class) {
                if (ProcessUtils.lastProcessName == null) {
                    ProcessUtils.lastProcessName = ProcessUtils.getProcessName(context);
                }
            }
        }
        // Only the process whose name equals initParam.tag goes on; other processes keep the
        // assigned fields but start no tracking.
        if (mainProcessName.equals(ProcessUtils.lastProcessName)) {
            if (CommerceConfig.getInstance(appContext).resourceAccessor.getBoolean("cfg_use_ipv6")) {
                Context context1 = this.appContext;
                boolean logEnabled = DeviceTypeUtils.logEnabled;
                // 检查网络是否可用
                boolean networkAvailable = true;
                if (context1 != null) {
                    try {
                        // Any failure to get connectivity (no manager, no active network, not
                        // connected, NoSuchFieldError) leaves networkAvailable false.
                        ConnectivityManager manager = (ConnectivityManager) context1.getSystemService("connectivity");
                        if (manager != null) {
                            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                networkAvailable = false;
                            }
                        } else {
                            networkAvailable = false;
                        }
                    } catch (NoSuchFieldError e) {
                        e.printStackTrace();
                        networkAvailable = false;
                    }
                } else {
                    networkAvailable = false;
                }
                // With IPv6 enabled and a live connection, the address fetch is started and
                // initialize returns without calling startTracking itself.
                if (networkAvailable) {
                    IpProvider.INSTANCE.fetchIPv6Address(this.appContext, new InvokeAction(this));
                    return;
                }
            }
            // Reached when IPv6 is disabled or the device is offline, so tracking starts without
            // waiting for an address.
            this.startTracking();
        }
    }

    public Context getContext() {
        Context context = appContext;
        Preconditions.checkNotNull(context, "未初始化SDK!");
        return context;
    }

    /**
     * 开启用户追踪流程
     */
    public final void startTracking() {
        // 开启活动事件追踪
        UserTracker.INSTANCE.init(this.getContext(), serverConfig);

        final TrackHttpRequest request = new TrackHttpRequest(this.serverConfig);
        new EventBroadcaster(request);

        // 通过两种渠道获取审核信息和用户信息
        if (this.fromUpgrade) {
            // 识别到是老包升级
            Context context1 = this.appContext;
            TimeStatistics.TimeRecord record = new TimeStatistics.TimeRecord();
            record.eventName = "from_upgrade";
            TimeStatistics.uploadTimeRecord(context1, record);
            return;
        }

        // 读取本地缓存的审核信息
        int auditState = serverConfig.preferences.getInt("audit_state", Integer.MIN_VALUE);
        AuditInfo auditInfo;
        if (Integer.MIN_VALUE == auditState) {
            auditInfo = null;
        } else {
            auditInfo = new AuditInfo();
            auditInfo.setAuditState(auditState);
        }

        if (auditInfo == null) {
            // 本地缓存没有审核信息, 向服务器请求
            AuditHttpRequest auditRequest = new AuditHttpRequest();
            auditFetcher = new ResultLoader<AuditInfoResponse>(this.appContext);
            // The timeout is 0 and maxRetries evaluates to 1 (max of 1 and 0); the same settings
            // are used by every loader in this class.
            auditFetcher.timeoutMillis = 0L;
            auditFetcher.maxRetries = Math.max(1, 0);
            auditFetcher.callback = new AuditInfoCallback(this);
            auditFetcher.execute(new AuditInfoTask(auditRequest));
        }

        // 缓存没有，则向服务器请求
        if (userInfoState.userInfo == null) {
            this.trackStateListener = new RequestTimingListener();

            // The timing listener is attached to the same request object the user-info task uses.
            request.setStateListener(trackStateListener);

            RequestTimingListener listener = this.trackStateListener;
            Context context1 = this.appContext;
            // The start time is recorded only while the listener reports -1. Connected now:
            // connectTime equals startTime, so the wait is zero. Offline: the listener is
            // registered with NetworkMonitor instead.
            if (listener.startTime == -1L) {
                long now = listener.startTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkOk(context1)) {
                    listener.connectTime = now;
                } else {
                    NetworkMonitor.getInstance(context1).addListener(listener);
                }
            }

            this.userInfoFetcher = new ResultLoader<UserInfoResponse>(this.appContext);
            this.userInfoFetcher.timeoutMillis = 0L;
            this.userInfoFetcher.maxRetries = Math.max(1, 0);
            this.userInfoFetcher.callback = new UserInfoCallback(this);
            this.userInfoFetcher.execute(new UserInfoTask(request));
        }

        // Decision table. Not activated but activation triggered earlier: activation is retried
        // with the stored retention flag. Activated and retention flag set: retention is checked.
        // Never triggered: nothing happens until activateUser is called.
        SharedPreferences sp = serverConfig.preferences;
        boolean userIsActivated = sp.getBoolean("user_has_been_activated", false);
        boolean mustCheckRetention = sp.getBoolean("key_auto_track_secondary_retention_event", false);
        // 查询是否需要激活用户
        if (!userIsActivated) {
            if (sp.getBoolean("user_activation_has_been_triggered", false)) {
                this.activateUser(mustCheckRetention);
            }
        } else if (mustCheckRetention) {
            this.checkRetentionEvent();
        }
    }

    /**
     * 用户同意隐私协议
     */
    public final void onPrivacyAgreed() {
        // Called only for its check, so an uninitialized SDK fails before anything is written.
        this.getContext();
        TrackerPrefs config = this.serverConfig;
        config.preferences.edit().putBoolean("agree_privacy", true).apply();

        // 已授予读取手机状态权限时上传一次用户信息
        SharedPreferences sp = serverConfig.preferences;
        // One-shot upload. The flag is set only when the permission is granted and a user is
        // cached, so later calls retry until both hold.
        boolean isUploaded = sp.getBoolean("is_uploaded_45_statistic_by_client_callback", false);
        if (!isUploaded) {
            Context context = this.getContext();
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            String permission = "android.permission.READ_PHONE_STATE";
            boolean isGrantOfReadPhoneState = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, packageName));
            if (isGrantOfReadPhoneState) {
                UserInfo userInfo = this.serverConfig.loadUserInfo();
                if (userInfo != null) {
                    DeviceInfoHelper.fetchOaidAndUpload(appContext, userInfo, true);
                    serverConfig.preferences
                            .edit()
                            .putBoolean("is_uploaded_45_statistic_by_client_callback", true)
                            .apply();
                }
            }
        }
    }

    /**
     * 查询是否需要触发留存事件
     */
    public final void checkRetentionEvent() {
        // Persisting true makes startTracking run the retention check again on later launches once
        // the user is activated.
        serverConfig.preferences.edit()
                .putBoolean("key_auto_track_secondary_retention_event", true)
                .apply();
        UserTracker tracker = UserTracker.INSTANCE;
        Context context = this.getContext();
        tracker.checkAllRetentionEvent(context, false);
    }

    /**
     * 激活用户
     *
     * @param firstCheckRetention 是否激活完毕后触发一次留存事件
     */
    public final void activateUser(final boolean firstCheckRetention) {
        // 仅限主进程
        String mainProcessName = this.initParam.tag;
        Context context = this.appContext;
        if (ProcessUtils.lastProcessName == null) {
            synchronized (ProcessUtils.class) {
                if (ProcessUtils.lastProcessName == null) {
                    ProcessUtils.lastProcessName = ProcessUtils.getProcessName(context);
                }
            }
        }
        // Same main-process gate as initialize. Unlike the other entry points, this method does
        // not call getContext, so initParam must already be set.
        if (mainProcessName.equals(ProcessUtils.lastProcessName)) {
            // 不需要激活用户
            if (serverConfig.preferences.getBoolean("user_has_been_activated", false)) {
                return;
            }

            // 设置标识位，记录激活任务已经提交
            serverConfig.preferences.edit()
                    .putBoolean("user_activation_has_been_triggered", true)
                    .putBoolean("key_auto_track_secondary_retention_event", firstCheckRetention)
                    .apply();

            final TrackHttpRequest request = new TrackHttpRequest(this.serverConfig);
            // 激活用户
            this.activateFetcher = new ResultLoader<UserInfoResponse>(this.appContext);
            this.activateFetcher.timeoutMillis = 0L;
            this.activateFetcher.maxRetries = Math.max(1, 0);
            this.activateFetcher.callback = new ResultLoader.LoadCallback<UserInfoResponse>() {
                @Override
                public void onFinished(@NonNull UserInfoResponse result) {
                    SharedPreferences sp = serverConfig.preferences;
                    sp.edit().putBoolean("user_has_been_activated", true).apply();
                    result.getUserInfo().toString();
                    // -1 means no stored time, so the first successful activation fixes the
                    // timestamp and later ones keep it.
                    long activatedTime = sp.getLong("user_activated_time", -1L);
                    if (activatedTime == -1) {
                        activatedTime = System.currentTimeMillis();
                        sp.edit().putLong("user_activated_time", activatedTime).apply();
                    }
                    new Date(activatedTime).toString();
                    // 是否调起留存事件的检查
                    if (sp.getBoolean("key_auto_track_secondary_retention_event", false)) {
                        checkRetentionEvent();
                    }
                }

                @Override
                public void onResult(@Nullable UserInfoResponse result) {
                }
            };
            this.activateFetcher.execute(new ActivateUserTask(request));
        }
    }

    /**
     * Registers a listener for buy info and audit info; it hears the last known value at once.
     */
    public final void observeBuyInfo(InfoListener listener) {
        this.getContext();
        userInfoState.stateCache.register(listener);
    }

    /**
     * 请求上一个用户的信息
     */
    public final void fetchLastUserInfo(final LastUserInfoListener listener) {
        this.getContext();
        // A new request and loader are built on each call; the previous lastUserInfoFetcher
        // reference is overwritten.
        final TrackHttpRequest request = new TrackHttpRequest(this.serverConfig);
        this.lastUserInfoFetcher = new ResultLoader<UserInfoResponse>(this.appContext);
        this.lastUserInfoFetcher.timeoutMillis = 0L;
        this.lastUserInfoFetcher.maxRetries = Math.max(1, 0);
        // The listener's success or failure methods are driven by LastUserInfoCallback from the
        // loader's result.
        this.lastUserInfoFetcher.callback = new LastUserInfoCallback(listener);
        this.lastUserInfoFetcher.execute(new LastUserTask(request));
    }

    // ********** 状态对象

    public final class UserInfoState implements TrackerPrefs.TrackerCallback {

        /**
         * Gives code holding only the state object a reference to the owning manager.
         */
        public final UserTrackManager manager = UserTrackManager.this;

        /**
         * Field initializer that runs inside initialize once serverConfig is assigned; it is null
         * when no user has been stored.
         */
        public UserInfo userInfo = serverConfig.loadUserInfo();
        public final InfoDispatcher stateCache = new InfoDispatcher();

        /**
         * Seeds the dispatcher with a one-element argument array holding the cached user; with no
         * cached user, lastArgs is left untouched.
         */
        public UserInfoState() {
            UserInfo info = this.userInfo;
            if (info != null) {
                this.stateCache.lastArgs = new Object[]{info};
            }
        }
    }

    // ********** 单例对象

    public static UserTrackManager getInstance() {
        // Holder idiom: the instance is created on first call, and JVM class initialization makes
        // that creation thread-safe without locking.
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final UserTrackManager INSTANCE = new UserTrackManager();
    }
}
