/*
 * A deprecated facade for buy-channel data. Each call goes either to OldBuyChannelManager or to
 * the UserTrackManager singleton, chosen by the tracker's fromUpgrade flag. On the old path,
 * listeners live in the old manager's list under its lock. On the new path, they go into one
 * shared static registry that subscribes to the tracker's user-info callbacks and turns UserInfo
 * and AuditInfo events into listener calls. init builds a TrackerRequest from BuySdkInitParams and
 * initializes the tracker with it.
 */
package com.cs.bd.buychannel;

import util2.FaceEngine;

import android.app.Application;
import android.content.Context;

import app.tracking.DeviceInfoHelper;
import app.config.ListenerRegistry;

import com.cs.bd.buytracker.Defaults;
import com.cs.bd.buytracker.InfoListener;
import com.cs.bd.buytracker.TrackerRequest;
import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.commerce.util.CommonUtils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import bean.ConfigProvider;
import oldsdk.BuyChannelListener;
import oldsdk.OldBuyChannelManager;
import userbean.UserInfoConfigProvider;
import worker.WorkerThread;

@Deprecated
public class BuyChannelApi {
    /**
     * A single registry is shared by every listener on the new path, so one tracker subscription
     * fans out to all of them.
     */
    private static final BuyChannelCallbackRegistry mOldCallbackRegistry = new BuyChannelCallbackRegistry();

    public static final class BuyChannelCallbackRegistry extends ListenerRegistry implements InfoListener {
        @Override
        public final void onBuyInfo(UserInfo info) {
            notifyListeners(info);
        }

        @Override
        public final void onAuditInfo(AuditInfo info) {
            notifyListeners(info);
        }

        /**
         * payload[0] is the object passed to notifyListeners. UserInfo triggers
         * onBuyChannelUpdate, AuditInfo triggers onAuditStateChanged, and any other type is
         * ignored.
         */
        @Override
        public final void deliver(Object listener, Object[] payload) {
            BuyChannelListener callback = (BuyChannelListener) listener;
            Object customData = payload[0];
            if (customData instanceof UserInfo) {
                UserInfo info = (UserInfo) customData;
                info.getChannel();

                callback.onBuyChannelUpdate();
            } else if (customData instanceof AuditInfo) {
                AuditInfo info = (AuditInfo) customData;
                info.isAuditing();

                callback.onAuditStateChanged();
            }
        }
    }

    public static void registerBuyChannelListener(Context context, BuyChannelListener listener) {
        if (CommonUtils.debug) {
            listener.toString();
        }

        // The same flag is checked in unregister and getBuyChannelBean, so a listener is added and
        // removed on the same path.
        if (isUpFromOldSdk()) {
            WorkerThread worker = WorkerThread.getInstance();
            // Registration with the old SDK runs on the worker thread's handler
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    OldBuyChannelManager oldManager = OldBuyChannelManager.getInstance(context);
                    // A null listener is ignored. A listener already in the list is neither added
                    // again nor called back.
                    if (listener != null) {
                        synchronized (oldManager.lock) {
                            if (!oldManager.listeners.contains(listener)) {
                                oldManager.listeners.add(listener);
                                ConfigProvider config = oldManager.getBuyChannelBean();
                                // A newly added listener gets one onBuyChannelUpdate right away if
                                // the old manager already has a bean.
                                if (config != null) {
                                    config.getBuyChannel();
                                    listener.onBuyChannelUpdate();
                                }
                            }
                        }
                    }
                }
            };
            // Registration is asynchronous, so the listener may not be in the list yet when this
            // method returns.
            worker.handler.post(task);
        } else {
            final BuyChannelCallbackRegistry registry = mOldCallbackRegistry;
            registry.register(listener);

            UserTrackManager manager = UserTrackManager.InstanceHolder.INSTANCE;
            manager.getContext();
            // Subscribes the shared registry to the tracker, which routes tracker events to every
            // registered listener through deliver.
            manager.userInfoState.callbacks.register(registry);
        }
    }

    public static void unregisterBuyChannelListener(Context context, BuyChannelListener listener) {
        if (CommonUtils.debug) {
            listener.toString();
        }

        // On the old path, removal runs synchronously on the caller's thread under the manager's
        // lock.
        if (isUpFromOldSdk()) {
            OldBuyChannelManager oldManager = OldBuyChannelManager.getInstance(context);
            if (listener != null) {
                synchronized (oldManager.lock) {
                    oldManager.listeners.remove(listener);
                }
            }
        } else {
            final BuyChannelCallbackRegistry registry = mOldCallbackRegistry;
            if (listener != null) {
                // The listener is removed straight from the registry's list under its write lock.
                // The registry itself stays subscribed to the tracker.
                ReentrantReadWriteLock lock = registry.lock;
                lock.writeLock().lock();
                try {
                    registry.listeners.remove(listener);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }

    /**
     * The old path never returns null and falls back to an empty ConfigProvider. The new path
     * returns null when the tracker has no UserInfo.
     */
    public static ConfigProvider getBuyChannelBean(Context context) {
        if (isUpFromOldSdk()) {
            ConfigProvider config = OldBuyChannelManager.getInstance(context).getBuyChannelBean();
            if (CommonUtils.debug && config != null) {
                config.toString();
            }
            return config != null ? config : new ConfigProvider();
        } else {
            int initialValue = Defaults.INITIAL_VALUE;
            UserTrackManager manager = UserTrackManager.InstanceHolder.INSTANCE;
            manager.getContext();
            return toBuyChannelBean(manager.serverConfig.getUserInfo());
        }
    }

    /**
     * 初始化
     */
    public static void init(Application app, BuySdkInitParams params) {
        // A null process name falls back to the application's package name.
        String processName = params.mProcessName == null ? app.getPackageName() : params.mProcessName;
        // Headers are created only if the product key or the access key is set. If both are null,
        // request.headers is null.
        TrackerRequest.KeyValue headers = params.mProductKey == null && params.mAccessKey == null ? null : new TrackerRequest.KeyValue(params.mProductKey, params.mAccessKey);
        TrackerRequest.Builder builder = new TrackerRequest.Builder(params.mCid, processName, new androidx.compose.ui.graphics.colorspace.l1ll11lI1Il_2(params));
        int channel = params.mChannel;
        TrackerRequest request = builder.request;
        // The builder clears its request once the request has been built
        if (request == null) {
            throw new IllegalStateException("Can not call other method after calling method build");
        }
        request.channel = channel;
        boolean isTestServer = params.mIsTestServer;
        if (request == null) {
            throw new IllegalStateException("Can not call other method after calling method build");
        }
        request.useTestServer = isTestServer;
        if (request == null) {
            throw new IllegalStateException("Can not call other method after calling method build");
        }
        request.headers = headers;
        UserTrackManager manager = UserTrackManager.InstanceHolder.INSTANCE;
        builder.request = null;
        manager.initialize(app, request);
    }

    /**
     * Delegates to the handler supplied in params, so params must carry a non-null
     * mProtocal19Handler.
     */
    public static void uploadProtocal19(BuySdkInitParams params) {
        doUploadProtocal19(params);
    }

    private static void doUploadProtocal19(BuySdkInitParams params) {
        params.mProtocal19Handler.uploadProtocal19();
    }

    public static void setDebugMode() {
        CommonUtils.debug = true;
    }

    public static void onReadPhoneStatePermissionGranted() {
        UserTrackManager manager = UserTrackManager.InstanceHolder.INSTANCE;
        manager.getContext();
        // The flag is set only after an upload is started. A call made before UserInfo exists, or
        // while the user neither bought nor agreed to privacy, uploads nothing and can be retried
        // by a later call.
        if (!FaceEngine.getBuyTrackerPrefs().getBoolean("is_uploaded_45_statistic_by_client_callback", false)) {
            UserInfo info = manager.serverConfig.getUserInfo();
            // The upload needs UserInfo plus either a purchase or a stored agree_privacy flag.
            if (info != null && (info.isBuy() || manager.serverConfig.prefs.getBoolean("agree_privacy", false))) {
                DeviceInfoHelper.fetchOaidAndUpload(manager.appContext, info, true);
                FaceEngine.getBuyTrackerPrefs().edit().putBoolean("is_uploaded_45_statistic_by_client_callback", true).apply();
            }
        }
    }

    public static void onUserAgreePrivacy() {
        int initialValue = Defaults.INITIAL_VALUE;
        UserTrackManager.InstanceHolder.INSTANCE.onPrivacyAgreed();
    }

    /**
     * Reads the tracker singleton's upgrade flag, which chooses between the old SDK path and the
     * tracker path.
     */
    private static boolean isUpFromOldSdk() {
        UserTrackManager manager = UserTrackManager.InstanceHolder.INSTANCE;
        manager.getContext();
        return manager.fromUpgrade;
    }

    private static ConfigProvider toBuyChannelBean(UserInfo info) {
        // A null UserInfo gives null rather than an empty provider.
        return info == null ? null : new UserInfoConfigProvider(info);
    }
}
