package ad.shield;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cs.bd.commerce.util.AlarmRegistry;
import com.cs.bd.commerce.util.CommonUtils;
import com.cs.bd.commerce.util.DeviceTypeUtils;
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import config.ClientConfig;
import config.ConfigCache;
import app.crypto.Base64Decoder;
import app.crypto.DesCipher;
import device.AppUtils;
import device.DeviceInfo;
import device.NetworkUtil;
import device.ProcessInfo;
import http.BaseHttpCallback;
import http.ResponseDecoder;
import task.queue.TaskManager;
import http.ShieldApi;
import app.http.HttpRequest2;
import params.ClientParams;
import app.config.ResourceAccessor;
import settings.StatReporter;
import scheduler.TaskScheduler;
import util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShieldManager implements StateCallback.Listener, ShieldRequestCallback.ShieldListener {
    public static volatile ShieldManager instance;
    public final Context appContext;
    public long lastRequestTime;
    public String testFilePath;

    public AvoiderConfig cachedSimState;

    public final void requestShieldInfo() {
        AvoiderConfig avoider = cachedSimState;
        Context context = getContext();
        String simCountry = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simCountry = tm.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String localCountry = Locale.getDefault().getCountry().toUpperCase();
        boolean hasSim = !TextUtils.isEmpty(simCountry);
        boolean vpnConnected = NetworkUtil.isVpnConnected();

        AvoiderConfig.SimState simState = new AvoiderConfig.SimState(simCountry, localCountry, vpnConnected, hasSim);
        boolean isNewState = !avoider.state.equals(simState);
        if (isNewState) {
            simState.toString();
            avoider.state = simState;

            AvoiderConfig.getPreferences(context).edit()
                    .putString("simc", simCountry)
                    .putString("localc", localCountry)
                    .putBoolean("vpnCon", vpnConnected)
                    .putBoolean("hasSim", hasSim)
                    .commit();

            simState = new AvoiderConfig.SimState(simCountry, localCountry, vpnConnected, hasSim);
            simState.checked = true;
        }

        if (simState.checked || Math.abs(System.currentTimeMillis() - lastRequestTime) > 28800000L) {
            final AvoiderConfig.SimState requestState = simState;
            TaskScheduler.getInstance().handler.post(new Runnable() {
                @Override
                public final void run() {
                    ShieldManager manager = ShieldManager.this;
                    Context context = ShieldManager.contextOf(manager);
                    ShieldRequestCallback callback = new ShieldRequestCallback(context, manager);
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        StatReporter.reportServerTime(context, "2", 0L);
                    } else {
                        HashMap<String, String> requestParams = new HashMap<>();
                        JSONObject phead = new JSONObject();
                        HttpRequest2 request = null;
                        if (context != null) {
                            try {
                                ClientConfig clientConfig = ClientConfig.getInstance(context);
                                ClientParams clientParams = clientConfig.params;
                                phead.put("channel", clientParams == null ? "200" : clientParams.channel);
                                phead.put("vcode", AppUtils.getVersionCode(context, context.getPackageName()));
                                String packageName = context.getPackageName();
                                String versionName = "";
                                if (packageName != null) {
                                    try {
                                        versionName = context.getPackageManager().getPackageInfo(packageName, 1024).versionName;
                                    } catch (Exception e) {
                                    }
                                }
                                phead.put("vname", versionName);
                                phead.put("country", Utils.formatCountry(DeviceInfo.getCountry(context)));
                                phead.put("lang", Utils.formatLanguage(DeviceInfo.getLanguage()));
                                String decodedKey = Base64Decoder.decode("Z29pZA==");
                                clientParams = clientConfig.params;
                                phead.put(decodedKey, clientParams == null ? "1" : clientParams.clientId);
                                phead.put("aid", Utils.formatId(DeviceInfo.getAndroidId(context)));
                                phead.put("sys", Build.VERSION.RELEASE);
                                phead.put("sdk", Build.VERSION.SDK_INT);
                                phead.put("net", NetworkUtil.getNetworkType(context));
                                phead.put("hasmarket", AppUtils.isAppInstalled(context, "com.android.vending") ? 1 : 0);
                                DisplayMetrics metrics = new DisplayMetrics();
                                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                                Display defaultDisplay;
                                if (windowManager != null) {
                                    defaultDisplay = windowManager.getDefaultDisplay();
                                } else {
                                    defaultDisplay = null;
                                }
                                if (defaultDisplay != null) {
                                    defaultDisplay.getMetrics(metrics);
                                }
                                phead.put("dpi", String.valueOf(metrics.densityDpi));
                                phead.put("resolution", DeviceInfo.getResolution(context));
                                phead.put("adid", clientParams == null ? "123456789" : clientParams.advertisingId);
                                phead.put("ua", BaseHttpCallback.getUserAgent(context));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            String cidValue = ClientConfig.getInstance(context).getCid();
                            Integer defaultCid = -1;
                            int cid = Utils.parseInt(cidValue, defaultCid);
                            if (cid < 1) {
                                // Unwrap to the innermost base context before reading resources
                                Context baseContext = context;
                                if (context != null) {
                                    while (baseContext instanceof ContextWrapper) {
                                        ContextWrapper wrapper = (ContextWrapper) baseContext;
                                        if (wrapper.getBaseContext() == null) {
                                            break;
                                        }
                                        baseContext = wrapper.getBaseContext();
                                    }
                                }
                                ResourceAccessor accessor = new ResourceAccessor(baseContext, 1);
                                String resourceCid;
                                try {
                                    resourceCid = accessor.getString("cfg_commerce_cid");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    resourceCid = null;
                                }
                                cid = Utils.parseInt(resourceCid, defaultCid);
                            }
                            phead.put("cid", cid);
                            phead.put("pversion", 20);
                            phead.put("hasroot", Utils.isRooted() ? 1 : 0);
                            phead.put("istablet", DeviceTypeUtils.isLargeScreen(context) ? 1 : 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (phead.optInt("cid", -1) >= 1) {
                            DesCipher cipher = DesCipher.create(3, context);
                            JSONObject shieldJson = new JSONObject();
                            try {
                                shieldJson.put("simCountry", requestState.simCountry);
                                shieldJson.put("localCountry", requestState.localCountry);
                                shieldJson.put("isVpn", requestState.vpnConnected ? 1 : 0);
                                shieldJson.put("isSim", requestState.hasSim ? 1 : 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String shieldText = Utils.toJsonString(shieldJson);
                            requestParams.put("phead", Utils.toJsonString(phead));
                            requestParams.put("shieldValidator", cipher.encrypt(shieldText));
                            if (CommonUtils.debug) {
                                ShieldApi.getUrl(context);
                                requestParams.toString();
                            }
                            try {
                                String url = ShieldApi.getUrl(context);
                                request = new HttpRequest2(url, callback);
                                try {
                                    request.parameters = requestParams;
                                    request.method = 1;
                                    request.connectTimeout = 15000;
                                    request.priority = 10;
                                    ResponseDecoder decoder = new ResponseDecoder();
                                    decoder.cipher = cipher;
                                    request.responseHandler = decoder;
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (request != null) {
                            TaskManager.getInstance(context).addTask(request);
                        }
                    }
                }
            });
        }
    }

    public ShieldManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void initShieldFlag(Context context) {
        MultiprocessSharedPreferences prefs = AvoiderConfig.getPreferences(context);
        if (!prefs.contains("sefCal")) {
            if (ConfigCache.instance == null) {
                synchronized (ConfigCache.class) {
                    if (ConfigCache.instance == null) {
                        ConfigCache.instance = new ConfigCache(context);
                    }
                }
            }
            ConfigCache cache = ConfigCache.instance;
            boolean hasLogKey = cache.keys.contains("ADSDK_USER_TAG_UPDATE");
            prefs.edit().putBoolean("sefCal", !hasLogKey).commit();
        }
    }

    private Context getContext() {
        return appContext;
    }

    public static ShieldManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShieldManager.class) {
                if (instance == null) {
                    ShieldManager manager = new ShieldManager(context);
                    manager.initialize();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public final void initialize() {
        Context context = getContext();
        String appProcessName = context.getApplicationContext().getPackageName();
        String currentProcessName = "";
        if (TextUtils.isEmpty(ProcessInfo.processName)) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                currentProcessName = "";
            } else {
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    if (processInfo.pid == pid) {
                        ProcessInfo.processName = processInfo.processName;
                        break;
                    }
                }
                currentProcessName = ProcessInfo.processName;
            }
        } else {
            currentProcessName = ProcessInfo.processName;
        }
        if (!appProcessName.equals(currentProcessName)) {
            return;
        }
        lastRequestTime = AvoiderConfig.getPreferences(getContext()).getLong("reqTime", 0L);
        cachedSimState = new AvoiderConfig(getContext());
        final StateCallback callback = new StateCallback();
        Context context2 = getContext();
        callback.avoider = ShieldManager.this;
        long lastReq = AvoiderConfig.getPreferences(context2).getLong("reqTime", 0L);
        long delay = Math.max(3600000L - System.currentTimeMillis() + lastReq, 0L);
        AlarmRegistry.getInstance(context2).getAlarm("CsAdSdk")
                .schedule(3, delay, 3600000L, callback);
        TaskScheduler.getInstance().handler.postDelayed(new ReceiverRegisterTask(callback, context2), 6000L);
    }

    public final int calculateCdays(long now) {
        boolean isInternalTestEnabled = false;
        if (CommonUtils.debug) {
            try {
                if (TextUtils.isEmpty(testFilePath)) {
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String fileSep = File.separator;
                    testFilePath = rootDir + fileSep + "devhelper" + fileSep + "csTestCdays.time";
                }
                File file = new File(testFilePath);
                isInternalTestEnabled = file.exists();
            } catch (Throwable th) {
            }
        }

        AvoiderConfig.TimeWindow timeWindow;
        if (isInternalTestEnabled) {
            long time = System.currentTimeMillis();
            timeWindow = new AvoiderConfig.TimeWindow(time, now, false, false);
        } else {
            MultiprocessSharedPreferences prefs = AvoiderConfig.getPreferences(getContext());
            boolean isStampReady = prefs.contains("timeStamp");
            long timeStamp = prefs.getLong("timeStamp", 0L);
            long isTimeStamp = prefs.getLong("isTimeStamp", 0L);
            boolean sefCal = prefs.getBoolean("sefCal", true);
            timeWindow = new AvoiderConfig.TimeWindow(timeStamp, isTimeStamp, sefCal, isStampReady);
        }

        boolean isWindowActive;
        long baseServerTime;
        long startMillis;

        isWindowActive = timeWindow.isActive;
        if (isWindowActive) {
            baseServerTime = timeWindow.endMillis;
        } else {
            TimeZone deviceTz = TimeZone.getDefault();
            TimeZone targetTz = TimeZone.getTimeZone("Asia/Shanghai");
            baseServerTime = (now - deviceTz.getRawOffset()) + targetTz.getRawOffset();
        }

        startMillis = timeWindow.startMillis;
        if (!isWindowActive && 0L == startMillis) {
            startMillis = System.currentTimeMillis();
        }

        long diff = startMillis - baseServerTime;
        long day = 86400000L;
        int cdays = Math.max((int) (diff / day) + 1, 1);

        boolean isValidationFailed = timeWindow.isReady;
        String cdaysStr = String.valueOf(cdays);
        String endTimeStr = String.valueOf(startMillis);
        long failureFlag = isValidationFailed ? 0L : 1L;
        String startTimeStr = String.valueOf(baseServerTime);

        String type;
        if (isWindowActive) {
            long zero = 0L;
            boolean isTimeIncomplete = zero == startMillis && 1L == failureFlag;
            type = isTimeIncomplete ? "2" : "0";
        } else {
            type = "1";
        }

        StatReporter.reportRequest(appContext, "cdays_caculate", cdaysStr, failureFlag, startTimeStr, endTimeStr, type);
        return cdays;
    }

    public final void onShieldResponse(ShieldRequestCallback.ShieldResponse response) {
        if (response != null && (1 == response.success)) {
            Context context = getContext();
            MultiprocessSharedPreferences prefs = AvoiderConfig.getPreferences(context);
            boolean isNoAdCurr = prefs.getBoolean("noad", false);
            boolean isNoAdNew = response.isShield;

            if (isNoAdCurr != isNoAdNew) {
                prefs.edit().putBoolean("noad", isNoAdNew).commit();
            }

            Intent intent = new Intent("com.cs.bd.ad.noadupdate");
            intent.putExtra("isNoad", isNoAdNew);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            lastRequestTime = System.currentTimeMillis();
            long requestTime = lastRequestTime;

            Context ctx = getContext();
            MultiprocessSharedPreferences p = AvoiderConfig.getPreferences(ctx);
            SharedPreferences.Editor editor = p.edit();
            SharedPreferences.Editor chunk = editor.putLong("timeStamp", response.currentTime);
            chunk.putLong("reqTime", requestTime);

            long fallback = p.getLong("isTimeStamp", 0L);
            long MIN_TIMESTAMP = 1L;

            if (fallback < MIN_TIMESTAMP) {
                chunk.putLong("isTimeStamp", response.currentTime);
            }

            chunk.commit();
        }
    }

    public static Context contextOf(ShieldManager s) {
        return s.getContext();
    }
}
