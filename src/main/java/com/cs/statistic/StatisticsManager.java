/*
 * Turns analytics calls into "||"-separated records, stores them through DataBaseProvider and
 * uploads them with BasicConnHandle, keeping failed rows in the database for later passes.
 * Per-function CtrlBean entries fetched by GetCtrlInfoTask decide whether a record is kept and
 * whether it goes out at once or waits for a StaticPostTask, and records that arrive before
 * control data is known are parked and replayed. Record building runs on a single-thread executor,
 * while database writes and the mQueue upload loop run on the "statistic-thread" Handler. Only the
 * main process uploads; other processes broadcast row IDs and activity events to it. initBasicInfo
 * must be called before getInstance.
 */
package com.cs.statistic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.cs.statistic.beans.ActivityBean;
import com.cs.statistic.beans.CtrlBean;
import com.cs.statistic.beans.OptionBean;
import com.cs.statistic.beans.PostBean;
import com.cs.statistic.boardcast.HomeKeyReceiver;
import com.cs.statistic.connect.BaseConnectHandle;
import com.cs.statistic.connect.BasicConnHandle;
import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.database.StatisticContentProviderImpl;
import com.cs.statistic.scheduler.GetCtrlInfoTask;
import com.cs.statistic.scheduler.SchedulerManager;
import com.cs.statistic.scheduler.StaticPostTask;
import com.cs.statistic.ta.TABean;
import com.cs.statistic.ta.TACallback;
import com.cs.statistic.utiltool.CpuManager;
import com.cs.statistic.utiltool.DrawUtils;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.StatisticsLogUtil;
import com.cs.statistic.utiltool.UtilTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// 埋点SDK，上报接口，任务是将上报请求保存到数据库，然后在线程池中，将上报数据写入数据库。
public class StatisticsManager {
    public static final String SDK_VER = "2.3.0";
    /**
     * Filled by initUserInfo during construction, so it stays null until the first getInstance.
     */
    public static String sAndroidId;
    /**
     * Null until isMainProcess first runs; after that the cached answer is returned and the
     * process name is never looked up again.
     */
    public static Boolean sIsMainProcess = null;
    public static int sOSVersionCode;
    /**
     * Starts true and is cleared once a stored first-run time is found, either in the constructor
     * or when a control fetch starts; it is copied into type-19 records and, when false, lets
     * dataHandleForDiy skip log IDs 24 and 102 in busy time.
     */
    public static boolean sIsNew = true;

    public static boolean sDebugMode;
    public static String sChannel;
    public static int sVersionCode;
    public static String sVersionName;
    /**
     * Read when the app's last activity stops to decide whether to remember that activity as the
     * return target, and reset to false right after.
     */
    public static boolean sIsTouchHomeKey;
    /**
     * Gate set by the first initBasicInfo call; getInstance throws while it is false.
     */
    private static boolean sIsBaseInfoInit;
    /**
     * Set by enableApplicationStateStatistic; the constructor registers lifecycle callbacks only
     * when this is non-null, so it must be set before the first getInstance.
     */
    private static Application sApp;
    /**
     * Whitelist of activity classes; stays null when no classes were given, in which case
     * isActivityValid returns false for every activity.
     */
    private static HashSet<Class<? extends Activity>> sIncludeActivities;
    /**
     * Singleton slot, assigned inside the constructor as well as in getInstance.
     */
    private static StatisticsManager mSelf;
    /**
     * When non-null it replaces the Android ID in every record header built by getBasicInfo and
     * getBasicStatisticsInfo.
     */
    private static String sCustomUserId;
    private static Context sContext;
    private static String sMainProcessName;
    private static boolean sIsPay;
    private static String sKey;
    /**
     * Built lazily by the AlarmManager branch of startNextUploadDataTask; until then
     * cancelUploadDataTask has nothing to cancel on that path.
     */
    private PendingIntent mUploadIntent;


    /**
     * True means no upload loop is running. startTask and checkAndUploadData flip it to false
     * before entering postDataInQueue, constructPostBeanMap sets it back when the queue runs dry,
     * and losing network sets it so a running loop stops at its next check.
     */
    private volatile boolean mQuit = true;

    /**
     * In-memory queue of beans waiting to be posted; filled from the stat thread and drained by
     * the upload loop.
     */
    private ConcurrentLinkedQueue<PostBean> mQueue;
    private HandlerThread mStatThread;
    private Handler mStatHandler;
    private DataBaseProvider mDBProvider;
    private StatisticStateListener mStateListener;
    /**
     * Guards mLastImportFromDB and the bulk database reads in getPostDataFromDBTask,
     * getOldDataAndPushInQueue and uploadAllData.
     */
    private Object mMutex;
    /**
     * Shared throttle: the three bulk reads above each skip their query unless more than
     * GET_OLD_DATA_INTERVAL has passed since any of them last ran.
     */
    private long mLastImportFromDB = 0;

    /**
     * Keyed by fun ID as a string, except log ID 105, which is looked up by log ID.
     * getCtrlInfoFromDB swaps in a new instance, so code must read the field each time rather than
     * keep a reference.
     */
    private ConcurrentHashMap<String, CtrlBean> mCtrlMap;

    /**
     * Both counters are filled by analyzeActivityData; the use time ends up in seconds.
     */
    private int mAppUseTime;
    private int mAppActiveCount;
    private boolean mEnableSoftManager = false;
    /**
     * Held only while the control callback clears and refills mCtrlMap.
     */
    private Lock mHashMapLock = new ReentrantLock();

    // 广播相关
    private static final String BROADCAST_INTENT_ID = "id";
    private static final String BROADCAST_INTENT_PKGNAME = "pkg_name";
    private static final String BROADCAST_GET_CTRL_INFO = "com.android.broadcast.ctrlinfo";
    private static final String BROADCAST_UPLOAD_DATA = "com.android.broadcast.uploaddata";
    //上次获取控制信息的时间
    private static final String CTRL_INFO_LAST_GET_TIME = "ctrl_last_get_time";
    /**
     * 10 seconds between bulk reads of stored records.
     */
    private static final long GET_OLD_DATA_INTERVAL = 10 * 1000;
    /**
     * Default delay of 60 seconds between scheduled upload checks; setPollerInterval replaces it.
     */
    private static final long DEFAULT_POLLER_INTERVAL = 60 * 1000;

    //默认19日志定时任务上报间隔
    private static final long DEFAULT_INTERVAL_19LOG_TIME = 8 * 60 * 60 * 1000;

    //获取控制信息的间隔
    private static final long DEFAULT_CTRL_INFO_INTERVAL = 29100000L;

    //action和flag的定义
    public static final int BASIC_FUN_ID = 19;
    public static final int BASIC_OPTION_FUN_ID = 17;

    private static final String APP_VERSION = "app_version";
    private static final String KEY_LAST_UPLOAD_19_STATISTICS_TIME = "key_last_upload_19_statistics_time";

    private static final String ACTION_UPLOAD_DATA = "com.cs.statistic.ACTION_UPLOAD_DATA";

    private static final String ACTION_UPLOAD_19_STATISTICS = "com.cs.statistic.ACTION_UPLOAD_19_STATISTICS";
    private PendingIntent m19UploadIntent;

    private static final String INTENT_LAST_SEND_TIME = "intent_last_send_time";

    //会话策略
    private static final String ACTION_ACTIVITY_LIFECYCLE = "com.cs.statistics.ACTION_ACTIVITY_LIFECYCLE";
    private static final String INTENT_LIFECYCLE = "intent_lifecycle";
    private static final String INTENT_TOP_ACTIVITY = "intent_top_activity";
    private static final String INTENT_TOP_ACTIVITY_NAME = "intent_top_activity_name";
    private static final String INTENT_VALID_ACTIVITY = "intent_valid_activity";
    private static final String INTENT_IS_FROM_HOME = "intent_is_from_home";
    /**
     * Mode values carried in the lifecycle broadcast sent from secondary processes.
     */
    private static final int ACTION_ACTIVITY_LIFECYCLE_START = 0;
    private static final int ACTION_ACTIVITY_LIFECYCLE_STOP = 1;
    public static final String TAG = "StatisticsManager";
    private static final long TRIGGER_19LOG_TIME = 0;
    protected static final String STATISTICS_DATA_SEPARATE_STRING = "||";
    private static final String KEY_LAST_ANALYZE_ACTIVITY_TIME = "key_last_analyze_activity_time";

    public static final String USER_FIRST_RUN_TIME = "first_run_time";
    private static final String SP_STATISTICS = "statistics_sp";

    //控制信息SharedPreferences名称前缀
    public static final String CTRL_SP_NAME = "ctrl_sp_";

    public static final int CHANNEL_CONTROL_FUN_ID = 530001;

    public static final int URL_RQUEST_FUNID = 1030;

    /**
     * Period of the type-19 timer; only the five-argument initBasicInfo overrides the 8-hour
     * default.
     */
    private static long sInterval19 = DEFAULT_INTERVAL_19LOG_TIME;

    /**
     * Ignores the context argument and reads the advertising ID from IdManager.
     */
    public static String getGoogleAdID(Context mContext) {
        return IdManager.getInstance().getGoogleAdvertisingId();
    }


    /**
     * Hash code of the activity that was on top when the app went to the background through the
     * home key; -1 means none is remembered.
     */
    private int topActivity = -1;//退到后台时保存的栈顶activity
    private String topActivityName = null;

    /**
     * Must be called after getInstance, since it forwards the listener to mDBProvider; doPostBean
     * reports start, success and failure to it.
     */
    public void setStatisticStateListener(StatisticStateListener listener) {
        mStateListener = listener;
        mDBProvider.setStatisticStateListener(listener);
    }

    public static void registerCrashReporter(ICrashReporter crashReporter) {
        UtilTool.registerCrashReporter(crashReporter);
    }

    /**
     * Only the first call of either overload takes effect; later calls return at once without
     * changing the channel, server list or host.
     */
    public static void initBasicInfo(String mainProcessName, String channel, String[] ipArray, String host) {
        if (sIsBaseInfoInit) {
            return;
        }
        sMainProcessName = mainProcessName;
        sChannel = channel;
        BaseConnectHandle.sIpList = ipArray;
        BaseConnectHandle.sHeaderHost = host;
        sIsBaseInfoInit = true;
    }

    /**
     * Same as the overload above, but also replaces the type-19 timer period, in milliseconds.
     */
    public static void initBasicInfo(String mainProcessName, String channel, String[] ipArray, String host, long interval) {
        if (sIsBaseInfoInit) {
            return;
        }
        sMainProcessName = mainProcessName;
        sChannel = channel;
        BaseConnectHandle.sIpList = ipArray;
        BaseConnectHandle.sHeaderHost = host;
        sInterval19 = interval;
        sIsBaseInfoInit = true;
    }

    public static void setCustomUserId(String userId) {
        sCustomUserId = userId;
    }

    public static String getCustomUserId() {
        return sCustomUserId;
    }

    /**
     * Cancels the pending upload through the current mechanism before switching, so the old job or
     * alarm is not left behind, then schedules an upload at delay 0, which the JobScheduler path
     * raises to 1000 ms. Passing false, or running at SDK 7 or below, falls back to AlarmManager.
     */
    public void setJobSchedulerEnable(boolean enable) {
        cancelUploadDataTask();
        if (enable && Machine.IS_SDK_ABOVE_7) {
            mJobScheduler = (JobScheduler) sContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        else {
            mJobScheduler = null;
        }
        startNextUploadDataTask(0);
    }

    /**
     * Only blocks new uploadStaticDataForDiy and uploadStaticDataForOptions calls; records already
     * queued or stored still upload.
     */
    public void setStop(boolean stop) {
        stopUpload = stop;
    }

    private long mPollerInterval = DEFAULT_POLLER_INTERVAL;

    private AlarmManager mAlarmManager;
    private HomeKeyReceiver mHomeKeyReceiver;
    /**
     * Together with mIsGettingCtrlInfo this decides in dataHandle whether a record with no control
     * entry is parked for replay or dropped; both are written under mUploadJobList in the success
     * paths.
     */
    private boolean mIsGetCtrlSuccess = false;
    private boolean mIsGettingCtrlInfo = false;
    /**
     * In the constructor this holds the milliseconds elapsed since the last fetch; after a
     * successful fetch it holds the fetch timestamp.
     */
    private long lastGetTime = 0;

    /**
     * Non-null selects the JobScheduler path in startNextUploadDataTask and cancelUploadDataTask;
     * null selects AlarmManager.
     */
    private JobScheduler mJobScheduler;
    private boolean stopUpload = false;
    /**
     * Calls parked until control info arrives; reads and writes synchronize on the list itself.
     */
    private ArrayList<UploadStaticDataJob> mUploadJobList = new ArrayList<UploadStaticDataJob>();

    /**
     * Captures the arguments of one dataHandle call so it can be replayed after control info
     * loads. run does not call dataHandle directly but submits it to the executor, so replays
     * started from a receiver or fetch callback keep record building on the executor thread. If
     * the fun ID is still missing after a successful fetch, the replay is dropped with a log line.
     */
    public class UploadStaticDataJob implements Runnable {
        private int mLogId;
        private int mFunId;
        private String mBuffer;
        private OnInsertDBListener mOnInsertDBListener;
        private OptionBean[] mOptions;
        private String mLogTime;
        private String mVersionCode;
        private String mVersionName;
        private String mChannel;

        /**
         * Adds per-record version and channel overrides on top of the public constructor.
         */
        private UploadStaticDataJob(int logId, int funId, String logTime, String buffer,
                                    OnInsertDBListener onInsertDB, String versionCode, String versionName,
                                    String channel, OptionBean[] options) {
            this(logId, funId, logTime, buffer, onInsertDB, options);
            mVersionCode = versionCode;
            mVersionName = versionName;
            mChannel = channel;
        }

        /**
         * Leaves version and channel null, so getBasicInfo falls back to the values read at
         * startup.
         */
        public UploadStaticDataJob(int logId, int funId, String logTime, String buffer,
                                   OnInsertDBListener onInsertDB, OptionBean... options) {
            mLogId = logId;
            mFunId = funId;
            mLogTime = logTime;
            mBuffer = buffer;
            mOnInsertDBListener = onInsertDB;
            mOptions = options;
        }

        @Override
        public void run() {
            addTaskToExecutor(new Runnable() {
                @Override
                public void run() {
                    dataHandle(mLogId, mFunId, mLogTime, mBuffer, mOnInsertDBListener, mVersionCode, mVersionName, mChannel, mOptions);
                }
            });
        }
    }

    /**
     * Main-process instances are registered for connectivity, upload, type-19 timer and lifecycle
     * actions; secondary processes only for the control-info refresh.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // A network type of -1 means offline; any other value triggers an old-data check,
                // a control refetch when none has succeeded and none is running, and an upload
                // rescheduled one poll interval ahead.
                if (Machine.getNetworkType(context) != -1) {//有网络
                    UtilTool.log(TAG, "net connection ok , check post queue!");
                    if (isMainProcess()) {
                        checkPostTask();
                        if (!mIsGetCtrlSuccess && !mIsGettingCtrlInfo) {
                            GetCtrlInfoTask task = new GetCtrlInfoTask(sContext, 0, DEFAULT_CTRL_INFO_INTERVAL);
                            addCtrlTask(task);
                        }

                        UtilTool.log(TAG, "network changes to ok, start next upload task");
                        startNextUploadDataTask(mPollerInterval);
                    }
                }
                else {
                    UtilTool.log(TAG, "lost network,quit!");
                    // Setting the flag makes a running upload loop stop at its next check instead
                    // of trying to post offline.
                    mQuit = true;
                }
            }
            else if (action.equals(ACTION_UPLOAD_DATA)) {
                // Acts only on an alarm intent addressed to this app's own package.
                if (context.getPackageName().equals(intent.getPackage())) {
                    checkAndUploadData();
                }
            }
            else if (intent.getStringExtra(BROADCAST_INTENT_PKGNAME) != null
                    && intent.getStringExtra(BROADCAST_INTENT_PKGNAME).equals(sContext.getPackageName())) {
                if (action.equals(BROADCAST_GET_CTRL_INFO)) {
                    // Secondary processes reload the control map from the rows the main process
                    // just wrote, then replay anything parked while they waited.
                    getCtrlInfoFromDB();
                    synchronized (mUploadJobList) {
                        mIsGetCtrlSuccess = true;
                        mIsGettingCtrlInfo = false;
                        if (!mUploadJobList.isEmpty()) {
                            for (UploadStaticDataJob job : mUploadJobList) {
                                job.run();
                            }
                            mUploadJobList.clear();
                        }
                    }
                }
                else if (action.equals(BROADCAST_UPLOAD_DATA)) {
                    // The secondary process has already written the row; the main process reads it
                    // back by ID and queues it on the stat thread, restarting the upload timer at
                    // once for log ID 45.
                    final PostBean bean = mDBProvider.queryPostData(intent.getStringExtra(BROADCAST_INTENT_ID));
                    if (bean != null) {
                        mStatHandler.post(new Job() {
                            @Override
                            public void invoke() {
                                pushTOQueue(bean);
                                if (isUploadImmediately(bean.mLogId)) {
                                    cancelUploadDataTask();
                                    startNextUploadDataTask(0);
                                }
                            }
                        });
                    }
                }
            }
            else if (action.equals(ACTION_UPLOAD_19_STATISTICS)) {
                // Sends the periodic type-19 report, asking for a resend once the OAID arrives if
                // it is not yet known, then arms the timer again.
                upload19StatisticsForJob(true);
                //下一次的19定时器
                setup19StatisticsTask();
            }
            else if (action.equals(ACTION_ACTIVITY_LIFECYCLE)) {
                // Lifecycle events relayed from secondary processes keep activityStackCount and
                // the top-activity fields in the main process in step with activities that live
                // elsewhere.
                int mode = intent.getIntExtra(INTENT_LIFECYCLE, -1);
                int activity = intent.getIntExtra(INTENT_TOP_ACTIVITY, -1);
                String activityName = intent.getStringExtra(INTENT_TOP_ACTIVITY_NAME);
                if (mode == ACTION_ACTIVITY_LIFECYCLE_START) {
                    boolean isValidActivity = intent.getBooleanExtra(INTENT_VALID_ACTIVITY, false);
                    long lastStatisticTime = intent.getLongExtra(INTENT_LAST_SEND_TIME, -1);
                    int flag = getLogType(isValidActivity);
                    judgeIsValid19StatisticsStarted(
                            isValidActivity, lastStatisticTime, activity, activityName, flag);
                    // Incremented after the decision, so a count of 0 during
                    // judgeIsValid19StatisticsStarted means this start opened a new session.
                    activityStackCount++;
                }
                else if (mode == ACTION_ACTIVITY_LIFECYCLE_STOP) {
                    activityStackCount--;
                    // When the relayed count reaches 0 the app has left the foreground; the top
                    // activity is kept only if the home key was used, and the session flags are
                    // reset.
                    if (activityStackCount == 0) {
                        boolean isFromHome = intent.getBooleanExtra(INTENT_IS_FROM_HOME, false);
                        if (isFromHome) {
                            topActivity = activity;
                            topActivityName = activityName;
                            UtilTool.logStatic("保存activity：" + topActivityName);
                        }
                        else {
                            topActivity = -1;
                            topActivityName = null;
                        }
                        sIsTouchHomeKey = false;//重置Home键标志
                        hadSend19RealTimeStatistics = false;
                        mHomeKeyReceiver.setListenEnable(false);
                        UtilTool.logStatic("退出应用");
                    }
                }
            }
        }
    };

    /**
     * Order matters: the provider authority is set before DataBaseProvider is built, the handler
     * thread is started before any Job is posted, and initUserInfo runs before
     * setup19StatisticsTask, which reads sVersionCode.
     */
    private StatisticsManager(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        sContext = context;
        StatisticContentProviderImpl.init(sContext.getPackageName() + ".staticsdkprovider");
        mSelf = this;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mStatThread = new HandlerThread("statistic-thread");
        mStatThread.start();
        mStatHandler = new Handler(mStatThread.getLooper());
        DrawUtils.resetDensity(context);
        mQueue = new ConcurrentLinkedQueue<PostBean>();
        mDBProvider = new DataBaseProvider(sContext);
        mMutex = new Object();
        mCtrlMap = new ConcurrentHashMap<String, CtrlBean>();
        // Same preferences file that getUserRatio opens, so control timestamps, first-run time and
        // user ratio live together.
        mSharedPreferences = sContext.getSharedPreferences(CTRL_SP_NAME + sContext.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mExecutor = Executors.newSingleThreadExecutor();
        IdManager.getInstance().init(context);
        initUserInfo();
        if (isMainProcess()) {
            // A stored 0 means no first-run time was ever recorded: this is a new user, and the
            // first type-19 report will count at least one activation.
            if (mSharedPreferences.getLong(USER_FIRST_RUN_TIME, 0) == 0) {
                mFirstUpload19 = true;
                mEditor.putLong(USER_FIRST_RUN_TIME, System.currentTimeMillis());
            }
            else {
                sIsNew = false;
            }
            mSchedulerManager = SchedulerManager.getInstance(sContext);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(BROADCAST_UPLOAD_DATA);
            filter.addAction(ACTION_UPLOAD_DATA);
            filter.addAction(ACTION_UPLOAD_19_STATISTICS);
            filter.addAction(ACTION_ACTIVITY_LIFECYCLE);
            UtilTool.registerReceiver(context, mReceiver, filter);
            getCtrlInfoFromDB();
            setup19StatisticsTask();
            // Milliseconds since the last control fetch. Example: with the last fetch 1,000,000 ms
            // ago and an interval of 29,100,000, the first fetch is delayed 28,100,000 ms and post
            // schedules are built at once from the stored control data. With no stored time the
            // difference equals the current time, which exceeds the interval, so the fetch runs
            // immediately.
            long interval = System.currentTimeMillis() - mSharedPreferences.getLong(CTRL_INFO_LAST_GET_TIME, 0);
            lastGetTime = interval;
            GetCtrlInfoTask task;
            if (interval != 0 && interval < DEFAULT_CTRL_INFO_INTERVAL) {
                task = new GetCtrlInfoTask(sContext, DEFAULT_CTRL_INFO_INTERVAL - lastGetTime, DEFAULT_CTRL_INFO_INTERVAL);
                addPostDataSchedule();
            }
            else {
                task = new GetCtrlInfoTask(sContext, 0, DEFAULT_CTRL_INFO_INTERVAL);
            }
            addCtrlTask(task);
            if (Machine.IS_SDK_ABOVE_7) {
                // setJobSchedulerEnable schedules an upload at once; the startNextUploadDataTask
                // call below replaces it, because the JobScheduler path cancels job 0 before
                // scheduling.
                setJobSchedulerEnable(true);
            }
            if (Machine.getNetworkType(context) != -1) {
                startNextUploadDataTask(mPollerInterval);
            }
        }
        else {
            // Secondary processes never fetch control data themselves; they read what the main
            // process stored and wait for its refresh broadcast.
            getCtrlInfoFromDB();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_GET_CTRL_INFO);
            UtilTool.registerReceiver(sContext, mReceiver, filter);
        }
        // Both process kinds watch the home key and activity lifecycle, since the lifecycle
        // handling relays events from secondary processes.
        registryHomeKeyReceiver();
        setupAppLifecycleCallback();
    }

    /**
     * Values match what getLogType returns for a relayed activity start.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface LogType {

        int validFromHome = 1;
        int validNotFromHome = 2;
        int notValidFromHome = 3;
        int undefined = -1;
    }

    /**
     * Example: a whitelisted activity with a remembered top activity gives 1, a whitelisted one
     * with none gives 2, a non-whitelisted one with a remembered top gives 3, and anything else
     * gives -1.
     */
    private int getLogType(boolean isValidActivity) {
        int flag = -1;
        if (isValidActivity && topActivity != -1) {
            flag = 1;
        }
        else if (isValidActivity) {
            flag = 2;
        }
        else if (topActivity != -1) {
            flag = 3;
        }
        return flag;
    }

    /**
     * Arms the type-19 alarm, firing at once when the report is due and otherwise at the next due
     * time. The one-second offset on now makes the due check slightly lenient.
     */
    private void setup19StatisticsTask() {
        int savedVer = mSharedPreferences.getInt(APP_VERSION, 0);
        long lastSendTime = mSharedPreferences.getLong(KEY_LAST_UPLOAD_19_STATISTICS_TIME, 0);
        long now = System.currentTimeMillis() + 1000;
        long interval = 0;
        // The elapsed time is measured only when a send time exists and the app version has not
        // grown; otherwise the current version is stored and interval stays 0, which forces an
        // immediate send.
        if (lastSendTime != 0 && sVersionCode <= savedVer) {
            interval = now - lastSendTime;
        }
        else {
            mEditor.putInt(APP_VERSION, sVersionCode);
        }
        long time;
        // Example: with the 8-hour period, a last send 9 hours ago sends now and records now as
        // the send time, while a send 2 hours ago falls through to the else branch.
        if (interval >= sInterval19 || interval == 0) {
            mEditor.putLong(KEY_LAST_UPLOAD_19_STATISTICS_TIME, now).apply();
            time = TRIGGER_19LOG_TIME;
        }
        else {
            // The expression reduces to lastSendTime + sInterval19, the moment the next report is
            // due; for the 2-hour case that is 6 hours from now.
            time = sInterval19 + now - (now - lastSendTime);
        }
        // The PendingIntent is built once and reused for every re-arm.
        if (m19UploadIntent == null) {
            Intent i = new Intent(ACTION_UPLOAD_19_STATISTICS);
            // 指定包名，广播只发给本应用
            i.setPackage(sContext.getPackageName());
            m19UploadIntent = UtilTool.getBroadcastPendingIntent(sContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        UtilTool.triggerAlarm(sContext, mAlarmManager, 0, time, m19UploadIntent);

    }

    /**
     * Sets the same mIsOld flag that doPostBean sets after running out of retries, before the bean
     * is written to the database.
     */
    private void pendingUploadData(PostBean bean) {
        bean.mIsOld = true;
    }

    //初始化用户与版本信息
    private void initUserInfo() {
        sAndroidId = Machine.getAndroidId(sContext);
        sOSVersionCode = Build.VERSION.SDK_INT;
        PackageManager manager = sContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(sContext.getPackageName(), 0);
            sVersionCode = info.versionCode;
            sVersionName = info.versionName;
        }
        catch (Exception e) {
            sVersionCode = 1;
            sVersionName = "1.0";
        }
    }

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private boolean mFirstUpload19;

    /**
     * Called by a StaticPostTask with a comma-separated list of fun IDs; loads their stored rows,
     * queues them on the stat thread and starts the loop, or on no network marks the queued beans
     * old again.
     */
    private void postData(final String idListStr) {
        final LinkedList<PostBean> queue = mDBProvider.queryPostDatas(idListStr);
        if (queue == null || queue.size() <= 0) {
            return;
        }
        mStatHandler.post(new Job() {
            @Override
            public void invoke() {
                for (PostBean bean : queue) {
                    pushTOQueue(bean);
                }
                startTask(false);
            }
        });
    }

    /**
     * Wraps a control fetch with callbacks and hands it to SchedulerManager. On success the new
     * map replaces the old one in memory and in the database, post schedules are rebuilt and
     * parked calls are replayed; on failure schedules are rebuilt from whatever the map already
     * holds.
     */
    private void addCtrlTask(final GetCtrlInfoTask task) {
        task.setCallBack(new GetCtrlInfoTask.GetCtrlInfoCallBack() {
            @Override
            public void onFinish(Map<String, CtrlBean> map, boolean isSuccess) {
                if (isSuccess) {
                    lastGetTime = System.currentTimeMillis();
                    mDBProvider.deleteOldCtrlInfo();

                    mEditor.putLong(CTRL_INFO_LAST_GET_TIME, lastGetTime);
                    mEditor.apply();
                    mHashMapLock.lock();
                    try {
                        // The map is cleared even when the response is empty, so a successful but
                        // empty fetch switches every function off.
                        mCtrlMap.clear();
                        if (map != null && map.size() != 0) {
                            mCtrlMap.putAll(map);
                            mDBProvider.insertCtrlInfo(map);
                            addPostDataSchedule();
                        }
                    }
                    finally {
                        mHashMapLock.unlock();
                    }
                    // Existing rows are marked old so the next old-data pass picks them up under
                    // the new rules.
                    mDBProvider.setAllDataOld();

                    refreshCtrlString();

                    // The flags are updated under the same lock dataHandle uses, so no call can be
                    // parked after the list has been drained.
                    synchronized (mUploadJobList) {
                        mIsGetCtrlSuccess = true;
                        mIsGettingCtrlInfo = false;
                        if (!mUploadJobList.isEmpty()) {
                            for (UploadStaticDataJob job : mUploadJobList) {
                                job.run();
                            }
                            mUploadJobList.clear();
                        }
                    }
                    // Tells secondary processes to reload control data from the database.
                    Intent intent = new Intent(BROADCAST_GET_CTRL_INFO);
                    intent.putExtra(BROADCAST_INTENT_PKGNAME, sContext.getPackageName());
                    try {
                        sContext.sendBroadcast(intent);
                    }
                    catch (Exception e) {
                    }

                    return;
                }
                // Failure path: the flags are cleared so later calls keep being parked, and the
                // next connectivity change starts another fetch.
                addPostDataSchedule();
                mDBProvider.setAllDataOld();
                mIsGetCtrlSuccess = false;
                mIsGettingCtrlInfo = false;
            }

            @Override
            public void onStart() {
                if (sIsNew) {
                    if (mSharedPreferences.getLong(USER_FIRST_RUN_TIME, 0) != 0) {
                        sIsNew = false;
                    }
                }
                mIsGettingCtrlInfo = true;
                if (Machine.getNetworkType(sContext) != -1) {
                    task.mIsNetWorkOK = true;
                }
                else {
                    task.mIsNetWorkOK = false;
                    mIsGetCtrlSuccess = false;
                }

            }
        });
        mSchedulerManager.executeTask(task);

    }

    /**
     * On the executor, rebuilds the periodic post tasks by grouping fun IDs with the same upload
     * interval. Example: fun 10 and 11 with interval 300000 and fun 12 with 600000 give two tasks
     * with lists "10,11" and "12" and request codes 0 and 1, assigned in HashMap iteration order.
     * Entries with a zero valid time or zero interval are skipped, since interval 0 means upload
     * immediately.
     */
    private void addPostDataSchedule() {
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                if (Machine.getNetworkType(sContext) == -1) {
                    return;
                }
                if (!mCtrlMap.isEmpty()) {
                    // Existing post tasks are stopped first so schedules from the previous control
                    // map do not linger.
                    mSchedulerManager.stopPostDataTask();
                    // 按上传间隔把功能id分组
                    HashMap<Long, ArrayList<String>> map = new HashMap<Long, ArrayList<String>>();
                    // Works on a snapshot, since mCtrlMap can be replaced while this runs.
                    HashMap<String, CtrlBean> copyMap = new HashMap<String, CtrlBean>();
                    copyMap.putAll(mCtrlMap);
                    for (String key : copyMap.keySet()) {
                        CtrlBean anctrBean = copyMap.get(key);
                        if (anctrBean != null && anctrBean.getValidTime() != 0 && anctrBean.getIntervalTime() != 0) {
                            Long mapKey = anctrBean.getIntervalTime();
                            if (map.containsKey(mapKey)) {
                                ArrayList<String> list = map.get(mapKey);
                                list.add(anctrBean.getFunID() + "");
                            }
                            else {
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(anctrBean.getFunID() + "");
                                map.put(mapKey, list);
                            }
                        }
                    }
                    if (map.isEmpty()) {
                        return;
                    }
                    int requestCode = 0;
                    for (Long key : map.keySet()) {
                        if (map.get(key).size() > 0) {
                            StringBuffer funids = new StringBuffer();
                            for (String id : map.get(key)) {
                                funids.append(id + ",");
                            }
                            // Removes the trailing comma; the list is never empty here because its
                            // size was checked above.
                            funids.deleteCharAt(funids.length() - 1);
                            StaticPostTask task = new StaticPostTask(sContext, key, funids.toString(), requestCode++);
                            task.setCallBack(new StaticPostTask.StaticPostCallBack() {
                                @Override
                                public void onFinish(String idListStr) {
                                    postData(idListStr);
                                }
                            });
                            mSchedulerManager.executeTask(task);
                        }
                    }

                }

            }
        });

    }

    public void setTaCallback(TACallback callback) {
        taCallback = callback;
    }

    /**
     * Does nothing when no callback has been set or the bean is null.
     */
    public void uploadTAData(TABean taBean) {
        if (taCallback != null && taBean != null) {
            taCallback.uploadData(taBean);
        }
    }

    public void uploadTAUserData(TABean taBean) {
        if (taCallback != null && taBean != null) {
            taCallback.uploadUserData(taBean.getProperties());
        }
    }

    /**
     * Ten minutes between real-time type-19 reports sent on returning to the app.
     */
    public static final long INTERVAL_19_REAL_TIME_STATISTICS = 10 * 60 * 1000;
    /**
     * Limits the real-time type-19 report to one per foreground session; reset when the last
     * activity stops.
     */
    private boolean hadSend19RealTimeStatistics = false;//本次进入应用是否已发送19日志
    /**
     * Number of started but not yet stopped activities; in the main process it also moves with
     * broadcasts from secondary processes.
     */
    private int activityStackCount = 0;
    /**
     * Zero means no real-time report has been sent yet, which isMoreThan10Min treats as due.
     */
    private long lastSend19RealTime = 0;
    private TACallback taCallback = null;

    /**
     * Runs on the stat thread and starts the loop only when stored old rows were found.
     */
    private void checkPostTask() {
        mStatHandler.post(new Job() {
            @Override
            public void invoke() {
                if (getOldDataAndPushInQueue()) {
                    startTask(true);
                }
            }
        });
    }

    /**
     * Matches by hash code or by class name, so a recreated instance of the same activity still
     * counts as the remembered one.
     */
    private boolean isLastTopActivity(Activity activity) {
        return (topActivity == activity.hashCode() || (topActivityName != null && topActivityName.equals(activity.getLocalClassName())));
    }

    private boolean isActivityValid(Activity activity) {
        return sIncludeActivities != null && sIncludeActivities.contains(activity.getClass());
    }

    /**
     * Decides for an activity start relayed from a secondary process. A whitelisted activity sends
     * unless a report went out this session or within 10 minutes; any other activity sends only as
     * the first of a session, matching the remembered top activity, after 10 minutes and with
     * nothing sent yet.
     */
    private void judgeIsValid19StatisticsStarted(boolean isActivityValid, long lastSend19RealTime, int activity, String activityName,
                                                 @LogType int flag) {
        if (lastSend19RealTime != -1) {
            // -1 means the sender had no send time, so the local value is kept.
            this.lastSend19RealTime = lastSend19RealTime;
        }
        boolean isTopActivity = (activity == topActivity || activityName.equals(topActivityName));
        if (isActivityValid) {
            if (hadSend19RealTimeStatistics || !isMoreThan10Min()) {
                StatisticsLogUtil.logNotSendStatistics(true, isMoreThan10Min(), hadSend19RealTimeStatistics);
                return;
            }
        }
        else {
            if (activityStackCount != 0 || !isTopActivity || !isMoreThan10Min() || hadSend19RealTimeStatistics) {
                StatisticsLogUtil.logNotSendStatistics(false, isMoreThan10Min(), hadSend19RealTimeStatistics);
                return;
            }
        }
        StatisticsLogUtil.logCurrentState(hadSend19RealTimeStatistics, true, isMoreThan10Min(), isTopActivity, topActivity , activity);
        StatisticsLogUtil.print19RealTimeLogForChildProcess(flag);
        upLoad19StaticDataRightNow();
        hadSend19RealTimeStatistics = true;
    }

    /**
     * Example: a last send 5 minutes ago returns false, 11 minutes ago returns true, and 0 (never)
     * returns true.
     */
    private boolean isMoreThan10Min() {
        if (lastSend19RealTime == 0 || System.currentTimeMillis() - lastSend19RealTime > INTERVAL_19_REAL_TIME_STATISTICS) {
            return true;
        }
        return false;
    }

    private boolean shouldUpload19RealTimeWhenReturn(Activity activity) {
        boolean condition1 = isMoreThan10Min();
        boolean condition2 = isLastTopActivity(activity);
        return condition1 && condition2;
    }

    /**
     * The time is stamped first so the 10-minute window runs from this send. isActiveApp false
     * skips activity analysis, and saveChangeTime false leaves the periodic timer's last-send time
     * unchanged.
     */
    private void upLoad19StaticDataRightNow() {
        lastSend19RealTime = System.currentTimeMillis();
        upLoadBasicInfoStaticData(sContext.getPackageName(), sChannel, sIsPay, sKey, false, sVersionCode, sVersionName, false, false);
    }

    /**
     * Only whitelisted activities are recorded; analyzeActivityData later pairs these start rows
     * with stop rows.
     */
    private void insertOnStartActivityIntoDB(String activityName) {
        final ActivityBean bean = new ActivityBean(activityName);
        bean.setOnStart(true);
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                mDBProvider.insertActivityData(bean);
            }
        });
    }

    private void insertOnStopActivityIntoDB(String activityName) {
        final ActivityBean bean = new ActivityBean(activityName);
        bean.setOnStop(true);
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                mDBProvider.insertActivityData(bean);
            }
        });
    }


    /**
     * Empty bodies let the anonymous subclass below override only the callbacks it needs; the
     * private constructor keeps subclasses inside this class.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        private ActivityLifecycleCallbacksAdapter() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Registers once; the receiver's listening is switched on at each activity start and off when
     * the last one stops.
     */
    private void registryHomeKeyReceiver() {
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeKeyReceiver();
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            UtilTool.registerReceiver(sContext, mHomeKeyReceiver, homeFilter);
        }
    }

    public static boolean isBaseInfoInitialized() {
        return sIsBaseInfoInit;
    }

    /**
     * Skipped entirely unless enableApplicationStateStatistic set sApp before this instance was
     * built.
     */
    private void setupAppLifecycleCallback() {
        if (sApp != null) {
            sApp.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {

                @Override
                public void onActivityStarted(Activity activity) {
                    // A count of 0 before this start means the app is coming to the foreground.
                    if (activityStackCount == 0) {
                        UtilTool.logStatic("进入应用");
                        UtilTool.logStatic("客户端传入的字段：isPay:" + sIsPay + " | ---- key: " + sKey);
                        UtilTool.logStatic("进入应用的Activity：" + activity.getLocalClassName());
                    }
                    mHomeKeyReceiver.setListenEnable(true);
                    boolean isFirstMainProcess = isMainProcess();
                    //如果此次activity在白名单
                    if (isActivityValid(activity)) {
                        // A whitelisted activity triggers the real-time report in the main process
                        // when none was sent this session and 10 minutes have passed.
                        if (!hadSend19RealTimeStatistics && isMoreThan10Min() && isFirstMainProcess) {
                            StatisticsLogUtil.logCurrentState(hadSend19RealTimeStatistics, true, isMoreThan10Min(), isLastTopActivity(activity), topActivity , activity.hashCode());
                            StatisticsLogUtil.log19RealTimeUpload(true, isMoreThan10Min(), topActivity, topActivityName);
                            upLoad19StaticDataRightNow();
                            hadSend19RealTimeStatistics = true;
                        }
                        else if (isFirstMainProcess) {
                            StatisticsLogUtil.logNotSendStatistics(isActivityValid(activity), isMoreThan10Min(), hadSend19RealTimeStatistics);
                        }
                        //匹配上传条件，将onstart动作插入db
                        insertOnStartActivityIntoDB(activity.getClass().getName());
                    }
                    else if (activityStackCount == 0 && isFirstMainProcess && !hadSend19RealTimeStatistics &&
                            shouldUpload19RealTimeWhenReturn(activity)) {
                        StatisticsLogUtil.logCurrentState(hadSend19RealTimeStatistics, false, isMoreThan10Min(), isLastTopActivity(activity) , topActivity,  activity.hashCode());
                        StatisticsLogUtil.log19RealTimeUpload(false, isMoreThan10Min(), topActivity, topActivityName);
                        upLoad19StaticDataRightNow();
                        hadSend19RealTimeStatistics = true;
                    }
                    else if (activityStackCount == 0 && isFirstMainProcess) {
                        StatisticsLogUtil.logNotSendStatistics(isActivityValid(activity), isMoreThan10Min(), hadSend19RealTimeStatistics);
                    }
                    // Counted after the checks above, so they see the count from before this
                    // activity started.
                    addActivityCount(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Decremented before relaying, matching the order used by the receiver for
                    // secondary processes.
                    activityStackCount--;
                    if (!isMainProcess()) {
                        sendActivityLifecycle(ACTION_ACTIVITY_LIFECYCLE_STOP, activity);
                    }
                    if (activityStackCount == 0) {
                        mHomeKeyReceiver.setListenEnable(false);
                        UtilTool.logStatic("退出应用");
                        boolean isFirstMainProcess = isMainProcess();
                        if (isFirstMainProcess) {
                            // The activity is remembered only when the app was left through the
                            // home key; any other exit clears it, so a later return does not count
                            // as resuming.
                            if (sIsTouchHomeKey) {
                                topActivity = activity.hashCode();
                                topActivityName = activity.getLocalClassName();
                                UtilTool.logStatic("保存当前Activity: " + activity.getPackageName()
                                        + topActivityName);
                            }
                            else {
                                topActivity = -1;
                                topActivityName = null;
                            }
                            sIsTouchHomeKey = false;
                            hadSend19RealTimeStatistics = false;
                        }
                    }
                    if (isActivityValid(activity)) {
                        //白名单中的activity，将onstop动作插入db
                        insertOnStopActivityIntoDB(activity.getClass().getName());
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    UtilTool.logStatic("销毁Activity: " + activity.getLocalClassName());
                }
            });
        }
    }

    /**
     * Packs the activity's hash code and class name. Starts also carry whitelist status and, when
     * non-zero, the last send time; stops carry the home-key flag, which is then reset locally.
     */
    private void sendActivityLifecycle(int lifecycle, Activity activity) {
        Intent intent = new Intent(ACTION_ACTIVITY_LIFECYCLE);
        intent.putExtra(INTENT_LIFECYCLE, lifecycle);
        intent.putExtra(INTENT_TOP_ACTIVITY, activity.hashCode());
        intent.putExtra(INTENT_TOP_ACTIVITY_NAME, activity.getLocalClassName());
        if (lifecycle == ACTION_ACTIVITY_LIFECYCLE_START) {
            intent.putExtra(INTENT_VALID_ACTIVITY, isActivityValid(activity));
            if (lastSend19RealTime != 0) {
                intent.putExtra(INTENT_LAST_SEND_TIME, lastSend19RealTime);
            }
        }
        else if (lifecycle == ACTION_ACTIVITY_LIFECYCLE_STOP) {
            if (sIsTouchHomeKey) {
                UtilTool.logStatic("从Home退出");
                intent.putExtra(INTENT_IS_FROM_HOME, true);
            }
            UtilTool.logStatic("重置Home键：");
            sIsTouchHomeKey = false;
        }
        try {
            sContext.sendBroadcast(intent);
        }
        catch (Exception e) {
        }
    }

    /**
     * Secondary processes relay the start before counting it locally.
     */
    private void addActivityCount(Activity activity) {
        if (!isMainProcess()) {
            sendActivityLifecycle(ACTION_ACTIVITY_LIFECYCLE_START, activity);
        }
        activityStackCount++;
    }

    /**
     * 获取功能的开关状态，控制信息存在且未过期时为开
     *
     * @param funID
     * @return
     */
    public boolean getCtrlInfo(int funID) {
        // Example: an entry valid until now plus one hour returns true; a missing or expired entry
        // returns false.
        CtrlBean ctrlBean = mCtrlMap.get(funID + "");
        return ctrlBean != null && System.currentTimeMillis() <= ctrlBean.getValidTime();
    }

    /**
     * The four-argument overload marks the report as an active-app one, so activity data is
     * analysed and the send time is stored for the timer.
     */
    public void upload19StatisticsForJob(boolean getOAID) {
        //19定时器触发，OAID未取到时等取到后再补发19
        if (getOAID) {
            // When the OAID is still the unretrieved sentinel, IdManager is flagged to send
            // another type-19 report once it is fetched.
            if ("UNABLE-TO-RETRIEVE".equals(IdManager.getInstance().getOAID())) {
                IdManager.getInstance().needUpload19AfterOAIDFetched = true;
            }
        }
        upLoadBasicInfoStaticData(sChannel, sIsPay, sKey, sIsNew);
    }

    /**
     * Throws until initBasicInfo has run. With no instance yet and a null context it returns null;
     * otherwise the application context is preferred so the singleton does not hold an activity.
     */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (!sIsBaseInfoInit) {
            throw new IllegalStateException("Must invoke \"StatisticsManager.initBasicInfo\" method first!");
        }
        if (mSelf == null && context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                mSelf = new StatisticsManager(applicationContext);
            }
            else {
                mSelf = new StatisticsManager(context);
            }
        }
        return mSelf;
    }

    /**
     * Chooses the control entry a record is judged by: fun ID 207 or option 3 set to true use a
     * freshly built CtrlBean, log ID 105 looks up its own log ID, and other records look up their
     * fun ID. Log IDs 103, 104 and 105 without an entry also get a fresh CtrlBean; the rest are
     * parked or dropped.
     */
    private void dataHandle(int logId, final int funid, String logTime, String buffer,
                            final OnInsertDBListener onInsertDB, String versionCode, String versionName, String channel, OptionBean... options) {
        if (isImmediatelyData(logId, funid) || checkOptionImmediatelyAnyway(options)) {
            dataHandleForDiy(new CtrlBean(System.currentTimeMillis() + 1000 * 1000,
                    0, "2014103", "", funid, System.currentTimeMillis(), 0, 0),
                    logId, funid, logTime, buffer, onInsertDB, versionCode, versionName, channel, options);
            return;
        }
        CtrlBean ctrlBean = mCtrlMap.get(logId == 105 ? String.valueOf(logId) : String.valueOf(funid));
        if (ctrlBean != null) {
            dataHandleForDiy(ctrlBean, logId, funid, logTime, buffer, onInsertDB, versionCode, versionName, channel, options);
        }
        else {
            // isEssentialData receives the log ID here, not the fun ID.
            if (isEssentialData(logId)) {
                dataHandleForDiy(new CtrlBean(System.currentTimeMillis() + 1000 * 1000,
                                0, "2014103", "", funid, System.currentTimeMillis(), 0, 0),
                        logId, funid, logTime, buffer, onInsertDB, versionCode, versionName, channel, options);
                return;
            }
            synchronized (mUploadJobList) {
                // While a fetch runs or the last one failed the call is parked for replay; after a
                // successful fetch, a missing entry means the switch is off and the record is
                // dropped.
                if (mIsGettingCtrlInfo || !mIsGetCtrlSuccess) {
                    mUploadJobList.add(new UploadStaticDataJob(logId, funid, logTime, buffer, onInsertDB, versionCode, versionName, channel, options));
                }
                else {
                    UtilTool.logStatic("this funid's switch is closed, funid=" + funid + ", please make sure the switch has been opened.");
                }
            }
        }
    }

    /**
     * Returns the Boolean content of the first option with ID 3, or false when there is none; the
     * content must be a Boolean or the cast throws.
     */
    private boolean checkOptionImmediatelyAnyway(OptionBean[] options) {
        boolean optiontemp = false;
        if (options.length > 0) {
            for (OptionBean optionBean : options) {
                if (optionBean.getOptionID() == 3) {
                    optiontemp = (Boolean) optionBean.getOptionContent();
                    break;
                }
            }
        }
        return optiontemp;
    }

    /**
     * Same lookup for option ID 0, which dataHandleForDiy uses to force an immediate upload.
     */
    private boolean checkOptionImmediately(OptionBean[] options) {
        boolean optiontemp = false;
        if (options.length > 0) {
            for (OptionBean optionBean : options) {
                if (optionBean.getOptionID() == 0) {
                    optiontemp = (Boolean) optionBean.getOptionContent();
                    break;
                }
            }
        }
        return optiontemp;
    }

    /**
     * Appends the string content of the first option with ID 2; the separator is appended either
     * way, so a missing value leaves an empty field.
     */
    private void appendOptionABTest(StringBuffer buffer, OptionBean[] options) {
        if (options.length > 0) {
            for (OptionBean opstionbean : options) {
                if (opstionbean.getOptionID() == 2) {
                    buffer.append((String) opstionbean.getOptionContent());
                    break;
                }
            }
        }
        buffer.append(STATISTICS_DATA_SEPARATE_STRING);
    }

    /**
     * The first option with ID 1 and a non-empty string becomes the position field; otherwise the
     * CPU block is written without one.
     */
    private void appendOptionPosition(StringBuffer buffer, OptionBean[] options) {
        String optiontemp = null;
        if (options.length > 0) {
            for (OptionBean opstionbean : options) {
                if (opstionbean.getOptionID() == 1 && !UtilTool.isStringNoValue((String) opstionbean.getOptionContent())) {
                    optiontemp = (String) opstionbean.getOptionContent();
                    buffer.append(getCPUInfo(optiontemp));
                    return;
                }
            }
        }
        buffer.append(getCPUInfo(optiontemp));
    }

    private void doUploadStaticDataForOption(int logId, int funId, String logTime, String buffer,
                                             final OnInsertDBListener onInsertDB,
                                             OptionBean... options) {
        dataHandle(logId, funId, logTime, buffer, onInsertDB, null, null, null, options);
    }


    /**
     * Posts synchronously up to three times. Example: a bean that fails, fails and succeeds is
     * deleted after the third try; three failures mark it old in the database and report failure.
     * Because the loop checks the count after posting, a bean that arrives with a count of 3 or
     * more is still tried once.
     */
    private void doPostBean(PostBean anPostBean) {
        //上报数据，失败重试，超过次数后标记为旧数据
        do {
            if (anPostBean.mReTryCount == 0) {
                // Start is reported only for a bean that has not been retried yet.
                if (mStateListener != null) {
                    mStateListener.onUploadStatisticDataStart(anPostBean.mId, anPostBean.mLogId, anPostBean.mFunId, anPostBean.mData);
                }
            }
            postData(anPostBean);

            // State 3 is the success value set by the connection handler.
            if (anPostBean.mState == 3) {
                mDBProvider.deletePushData(anPostBean);
                if (mStateListener != null) {
                    mStateListener.onUploadStatisticDataSuccess(anPostBean.mId, anPostBean.mLogId, anPostBean.mFunId, anPostBean.mData);
                }
                return;
            }
            anPostBean.mReTryCount++;
        } while (anPostBean.mReTryCount < 3);
        anPostBean.mIsOld = true;
        mDBProvider.setDataOld(anPostBean);
        if (mStateListener != null) {
            mStateListener.onUploadStatisticDataFailed(anPostBean.mId, anPostBean.mLogId, anPostBean.mFunId, anPostBean.mData);
        }

    }

    /**
     * Returns null when a bulk read ran within the last 10 seconds.
     */
    private LinkedList<PostBean> getOldData() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastImportFromDB > GET_OLD_DATA_INTERVAL) {
            mLastImportFromDB = currentTime;
            return mDBProvider.queryOldData();
        }
        return null;
    }

    /**
     * Loads rows for the fun IDs seen during this loop, or stored old rows when none match, and
     * queues those whose network requirement fits. Returns true when rows were found even if none
     * were queued.
     */
    private boolean getPostDataFromDBTask(HashSet<String> idSet) {
        synchronized (mMutex) {
            LinkedList<PostBean> beans = mDBProvider.queryPostDatas(idSet);
            if (beans.isEmpty()) {
                LinkedList<PostBean> tempBeans = getOldData();
                if (tempBeans != null) {
                    beans.addAll(tempBeans);
                }
            }
            if (!beans.isEmpty()) {
                int networkType = Machine.getNetworkType(sContext);
                for (PostBean postBean : beans) {
                    // A bean is queued only when its mNetwork is not greater than the current
                    // network type.
                    if (postBean.mNetwork <= networkType) {
                        mQueue.add(postBean);
                    }
                }
                return true;
            }
            return false;
        }
    }


    /**
     * Builds a fun-19 basic report with network requirement 0 and data option 3, marks it old, and
     * sends it through asyncStartTask with an immediate upload.
     */
    private void upLoadBasicInfoStaticData(final String mPACKAGE_NAME, final String channel, final boolean isPay,
                                           final String key, final boolean isNew, int versionCode, String versionName, boolean isActiveApp, boolean saveChangeTime) {
        final PostBean postBean = new PostBean();
        postBean.mIsOld = true;
        postBean.mTimeStamp = UtilTool.getBeiJinTime(System.currentTimeMillis());
        postBean.mNetwork = 0;
        postBean.mFunId = BASIC_FUN_ID;
        postBean.mId = getUniqueID();
        postBean.mChannel = channel;
        postBean.mPayType = String.valueOf(UtilTool.boolean2Int(isPay));
        postBean.mProductID = mPACKAGE_NAME;
        postBean.mKey = key;
        postBean.mIsNew = isNew;
        postBean.mDataOption = 3;
        postBean.mData = getBasicInfoData(postBean, versionCode, versionName, isActiveApp);


        long currentTime = System.currentTimeMillis();
        if (saveChangeTime) {
            // Only the periodic path stores the time, which setup19StatisticsTask later measures
            // its interval from.
            mEditor.putLong(KEY_LAST_UPLOAD_19_STATISTICS_TIME, currentTime).apply();
        }

        asyncStartTask(postBean, true, null);

    }

    private void upLoadBasicInfoStaticData(String productId, String channel, boolean isPay, String key, boolean isNew) {
        // Version -1 and a null name make getBasicStatisticsInfo read both from the package
        // manager.
        upLoadBasicInfoStaticData(productId, channel, isPay, key, isNew, -1, null, true, true);
    }

    private void upLoadBasicInfoStaticData(String channel, boolean isPay, String key, boolean isNew) {
        upLoadBasicInfoStaticData(sContext.getPackageName(), channel, isPay, key, isNew);
    }

    /**
     * The before-insert callback runs on the caller's thread; the write, the after-insert
     * callback, queuing and, when asked, an immediate reschedule run in order on the stat thread.
     */
    private void asyncStartTask(final PostBean tempPostBean, final boolean isUploadImmediately, final OnInsertDBListener onInsertDB) {
        if (onInsertDB != null) {
            onInsertDB.onBeforeInsertToDB();
        }
        mStatHandler.post(new Job() {
            @Override
            public void invoke() {
                pendingUploadData(tempPostBean);
                mDBProvider.insertPostData(tempPostBean);
                if (onInsertDB != null) {
                    onInsertDB.onInsertToDBFinish();
                }
                pushTOQueue(tempPostBean);
                if (isUploadImmediately) {
                    cancelUploadDataTask();
                    startNextUploadDataTask(0);
                }
            }
        });

    }

    /**
     * The decimal string of System.nanoTime, made non-negative.
     */
    private String getUniqueID() {
        return String.valueOf(Math.abs(System.nanoTime()));
    }

    /**
     * Clears the current map, which also empties it for any code still holding it, then installs
     * the map read from the database.
     */
    private void getCtrlInfoFromDB() {
        mCtrlMap.clear();
        mCtrlMap = mDBProvider.queryCtrlInfo();
    }

    /**
     * Looks up this pid in the running-process list first; if absent it runs "ps" with the pid and
     * takes the last column of the second output line. Returns null when both fail.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        Process processInfo = null;
        BufferedReader mReader = null;
        try {
            processInfo = Runtime.getRuntime().exec("ps " + pid);
            mReader = new BufferedReader(new InputStreamReader(processInfo.getInputStream()));
            mReader.readLine();
            String line = mReader.readLine();
            if (line != null) {
                String[] processArray = line.split("\\s+", Integer.MAX_VALUE);
                String processName = processArray[processArray.length - 1];
                return processName;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            if (mReader != null) {
                try {
                    mReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (processInfo != null) {
                processInfo.destroy();
            }
        }
        return null;
    }

    /**
     * Must run before the first getInstance for lifecycle tracking. A null or empty array leaves
     * any earlier whitelist in place.
     */
    public static void enableApplicationStateStatistic(Application app, Class<? extends Activity>[] includeActivity, String key, boolean isPay) {
        sApp = app;
        sKey = key;
        sIsPay = isPay;
        if (includeActivity != null && includeActivity.length > 0) {
            sIncludeActivities = new HashSet<>();
            Collections.addAll(sIncludeActivities, includeActivity);
        }
        StringBuilder builder = new StringBuilder();
        if (sIncludeActivities != null) {
            for (Class clazz : sIncludeActivities) {
                builder.append(clazz.getSimpleName()).append(", ");
            }
        }
        UtilTool.log(TAG, "白名单页面：" + builder);
    }

    /**
     * A process whose name cannot be found is treated as the main process. Needs sContext, so it
     * must not run before the instance is built.
     */
    public static boolean isMainProcess() {
        if (sIsMainProcess == null) {
            String curPrs = getCurProcessName(sContext);
            if (curPrs == null || curPrs.equals(sMainProcessName)) {
                sIsMainProcess = true;
            }
            else {
                sIsMainProcess = false;
            }
        }
        return sIsMainProcess;
    }

    /**
     * Only log ID 45 triggers an immediate upload restart.
     */
    private boolean isUploadImmediately(int logID) {
        if (logID == 45) {
            return true;
        }
        return false;
    }

    /**
     * Returns the current time when no first-run time is stored yet.
     */
    public long getFirstRunTime() {
        return mSharedPreferences.getLong(USER_FIRST_RUN_TIME, System.currentTimeMillis());
    }

    /**
     * Blocks until the request finishes; the outcome is read back from mState.
     */
    private void postData(final PostBean postBean) {
        if (postBean != null && sContext != null) {
            new BasicConnHandle(sContext).postData(postBean);
            UtilTool.log(TAG, postBean.mState == 3 ? "a request has been posted"
                    : "post request failed!");
        }
    }

    /**
     * With network, starts the loop on the current thread unless one is already running. Offline,
     * checkEnable true leaves the queue alone, while false drains it and marks every bean old so a
     * later pass resends them.
     */
    private void startTask(boolean checkEnable) {
        try {
            if (sContext == null) {
                return;
            }
            if (Machine.getNetworkType(sContext) != -1) {
                String log;
                if (mQuit) {
                    mQuit = false;
                    postDataInQueue();
                    log = "start loop task";
                }
                else {
                    log = "task already running";
                }
                UtilTool.log(TAG, log);
                return;
            }

            if (checkEnable) {
                return;
            }
            PostBean tempBean = mQueue.poll();
            while (tempBean != null) {
                mDBProvider.setDataOld(tempBean);
                tempBean = mQueue.poll();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tasks run one at a time in submission order; once the executor is shut down new tasks are
     * silently dropped.
     */
    private void addTaskToExecutor(Runnable runnable) {
        DBAsyncTask task = new DBAsyncTask();
        task.addTask(runnable);
        try {
            if (!mExecutor.isShutdown()) {
                mExecutor.execute(task);
            }
        }
        catch (Exception e) {
            UtilTool.printException(e);
        }
    }

    /**
     * A bean whose network requirement exceeds the current type is not queued but marked old for a
     * later pass.
     */
    private void pushTOQueue(PostBean tempPostBean) {
        if (tempPostBean.mNetwork <= Machine.getNetworkType(sContext)) {
            mQueue.add(tempPostBean);
        }
        else {
            mDBProvider.setDataOld(tempPostBean);
        }
    }

    /**
     * Throttled like getOldData; skips beans already in the queue and returns true whenever the
     * query returned rows.
     */
    private boolean getOldDataAndPushInQueue() {
        synchronized (mMutex) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastImportFromDB > GET_OLD_DATA_INTERVAL) {
                mLastImportFromDB = currentTime;
                AbstractCollection<PostBean> tempCollections = mDBProvider.queryOldData();
                if ((tempCollections != null) && !tempCollections.isEmpty()) {
                    for (PostBean postbBean : tempCollections) {
                        if (postbBean.mNetwork <= Machine.getNetworkType(sContext) && (!mQueue.contains(postbBean))) {
                            mQueue.add(postbBean);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Polls up to 40 beans per call and groups ordinary ones by mDataOption into chains linked
     * through mNext. Example: three beans with option 3 and two with option 1 give {3: a→b→c, 1:
     * d→e}. Fun 19, log 45 and fun 1030 beans are posted one by one instead. An empty queue sets
     * mQuit and ends the loop.
     */
    private SparseArray<PostBean> constructPostBeanMap(HashSet<String> idSet) {
        SparseArray<PostBean> beans = new SparseArray<PostBean>();
        PostBean tempPostBean = null;
        int index = 0;
        while (!mQuit) {
            Thread.yield();
            if ((tempPostBean = mQueue.poll()) != null) {
                if (index < 40) {

                    if (tempPostBean.mFunId != BASIC_FUN_ID && tempPostBean.mLogId != 45 && tempPostBean.mFunId != URL_RQUEST_FUNID) {
                        index++;
                        PostBean newPost = beans.get(tempPostBean.mDataOption);
                        if (newPost != null) {
                            while (newPost.mNext != null) {
                                newPost = newPost.mNext;
                            }
                            newPost.mNext = tempPostBean;
                            UtilTool.log(TAG, "add post bean to the tail with option " + tempPostBean.mDataOption + ": " + tempPostBean.mData);
                        }
                        else {
                            beans.put(tempPostBean.mDataOption, tempPostBean);
                            UtilTool.log(TAG, "add post bean as head with option " + tempPostBean.mDataOption + ": " + tempPostBean.mData);
                        }
                        // Collected fun IDs let postDataInQueue fetch matching stored rows after
                        // the queue is drained.
                        if (idSet != null) {
                            idSet.add(String.valueOf(tempPostBean.mFunId));
                        }
                    }
                    else {
                        if (Machine.getNetworkType(sContext) != -1) {
                            doPostBean(tempPostBean);
                        }
                        index++;
                    }
                }
                else {
                    return beans;
                }

            }
            else {
                mQuit = true;
            }
        }
        UtilTool.log(TAG, "quit post!");
        return beans;
    }

    /**
     * Posts chains from the queue until it runs dry, then loads stored rows for the fun IDs seen
     * and, if any were found, runs a second pass over them.
     */
    private void postDataInQueue() {
        if (Machine.getNetworkType(sContext) == -1) {
            return;
        }
        SparseArray<PostBean> map;
        HashSet<String> idSet = new HashSet<String>();
        while (!mQuit) {
            map = constructPostBeanMap(idSet);
            for (int i = 0; i < map.size(); i++) {
                doPostBean(map.get(map.keyAt(i)));
            }
            map.clear();
        }

        boolean isGotDatasFromDB = getPostDataFromDBTask(idSet);
        if (isGotDatasFromDB) {
            mQuit = false;
            UtilTool.log(TAG, "getPostDataFromDBTask has data");
            while (!mQuit) {
                map = constructPostBeanMap(null);
                if (Machine.getNetworkType(sContext) != -1) {
                    for (int i = 0; i < map.size(); i++) {
                        doPostBean(map.get(map.keyAt(i)));
                    }
                }
                map.clear();
            }
        }

    }

    /**
     * Example: a maximum of 2,000,000 kHz and a current 1,000,000 kHz give "1.91GHz" (divided by
     * 1024 twice) and a usage of "50.00%". DecimalFormat "#.00" drops the leading zero, so 0.5
     * prints as ".50". If anything throws, cpuF becomes "0" while values computed before the
     * failure are kept.
     */
    private String getCPUInfo(String optiontemp) {
        StringBuffer sb = new StringBuffer();
        String cpuF = "0";
        String menF = "0";
        double cpuUsed = 0;
        double memUsed = 0;
        DecimalFormat df = new DecimalFormat("#.00");
        try {
            String freqM = CpuManager.getMaxCpuFreq();
            String freqC = CpuManager.getCurCpuFreq();

            double cpuMaxFre = 0;
            double cpuUsedTemp = 0;
            if (!TextUtils.isEmpty(freqM) && !TextUtils.isEmpty(freqC)) {
                cpuMaxFre = Double.parseDouble(freqM);// KHZ
                double cpuCupFre = Double.parseDouble(freqC);// KHZ
                if (cpuMaxFre != 0) {
                    cpuUsedTemp = cpuCupFre / cpuMaxFre * 100;
                }

            }

            double totalMemorySize = CpuManager.getTotalInternalMemorySize() / 1024.0 / 1024.0;
            double usedMemroySize = (CpuManager.getTotalInternalMemorySize() - CpuManager.getAvailableInternalMemorySize(sContext)) / 1024.0 / 1024.0;
            cpuF = df.format(cpuMaxFre / 1024 / 1024);// G

            menF = df.format(CpuManager.getTotalInternalMemorySize() / 1024.0 / 1024.0);// M
            if (totalMemorySize != 0) {
                memUsed = 100 * (usedMemroySize / totalMemorySize);
            }
            cpuUsed = cpuUsedTemp;

        }
        catch (Exception e) {
            cpuF = "0";
        }

        sb.append("{\"cpu\":\"" + cpuF + "GHz\"" + "," + "\"men\":\"" + menF + "MB\"}");
        sb.append(STATISTICS_DATA_SEPARATE_STRING);

        if (optiontemp == null) {
            sb.append("{\"cpu\":\"" + df.format(cpuUsed) + "%\"" + "," + "\"men\":\"" + df.format(memUsed) + "%\"");
        }
        else {
            sb.append("{\"cpu\":\"" + df.format(cpuUsed) + "%\"" + "," + "\"men\":\"" + df.format(memUsed) + "%\"" + "," + "\"position\":\""
                    + optiontemp + "\"");
        }

        sb.append(",\"net\":\"" + Machine.getNetworkType(sContext) + "\"}");
        sb.append(STATISTICS_DATA_SEPARATE_STRING);

        return sb.toString();
    }

    /**
     * Header fields in order: log ID, user or Android ID, user ID, statistics ID, timestamp, SIM
     * country, channel, version code, version name, advertising ID and bn, each followed by "||".
     * Empty overrides fall back to the startup values.
     */
    private StringBuffer getBasicInfo(int logId, PostBean postbean, String versionCode, String versionName, String channel) {
        StringBuffer info = new StringBuffer();
        info.append(logId).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(sCustomUserId == null ? Machine.getAndroidId(sContext) : sCustomUserId)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(getUserId(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(getStatisticsID(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(postbean.mTimeStamp)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Machine.getSimCountryIso(sContext, true))
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(UtilTool.isStringNoValue(channel) ? sChannel : channel)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(UtilTool.isStringNoValue(versionCode) ? sVersionCode : versionCode)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(UtilTool.isStringNoValue(versionName) ? sVersionName : versionName)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(getGoogleAdID(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(postbean.bn)
                .append(STATISTICS_DATA_SEPARATE_STRING);

        return info;
    }

    /**
     * Skips log IDs 24 and 102 for old users in busy time and logs records whose control entry has
     * expired. Otherwise builds the record, then either uploads it at once or only stores it for
     * the periodic StaticPostTask of its fun ID.
     */
    private void dataHandleForDiy(CtrlBean ctrlBean, final int logId, final int funId, String logTime, final String buffer,
                                  final OnInsertDBListener onInsertDB, String versionCode, String versionName, String channel, OptionBean[] options) {
        if ((logId == 24 || logId == 102) && !sIsNew && UtilTool.isBusyTime()) {
            UtilTool.logStatic("Ignore 24 and 102 in busy time for old user");
            return;
        }
        if (ctrlBean.getValidTime() > System.currentTimeMillis()) {
            final PostBean postBean = new PostBean();
            postBean.mLogId = logId;
            postBean.mFunId = funId;
            postBean.mTimeStamp = TextUtils.isEmpty(logTime) ? UtilTool.getBeiJinTime(System.currentTimeMillis()) : logTime;
            postBean.bn = ctrlBean.getBn();
            final String tempId = postBean.mId = getUniqueID();
            StringBuffer buffertest = getBasicInfo(logId, postBean, versionCode, versionName, channel);
            appendOptionABTest(buffertest, options);
            appendOptionPosition(buffertest, options);
            buffertest.append(buffer);//详细的数据字符串
            postBean.mData = buffertest.toString();
            // Old marking applies to fun 207 records and to entries with interval 0.
            postBean.mIsOld = isImmediatelyData(logId, funId) || ctrlBean.getIntervalTime() == 0 ? true : false;
            postBean.mNetwork = ctrlBean.getNetwork();
            // Interval 0 or option 0 set to true sends the record at once: the main process queues
            // it directly, other processes store it and broadcast its ID.
            if ((ctrlBean.getIntervalTime() == 0 || checkOptionImmediately(options))) {
                if (isMainProcess()) {
                    asyncStartTask(postBean, isUploadImmediately(postBean.mLogId), onInsertDB);
                }
                else {
                    if (onInsertDB != null) {
                        onInsertDB.onBeforeInsertToDB();
                    }
                    mStatHandler.post(new Job() {
                        @Override
                        public void invoke() {
                            pendingUploadData(postBean);
                            mDBProvider.insertPostData(postBean);
                            if (onInsertDB != null) {
                                onInsertDB.onInsertToDBFinish();
                            }
                            //通知主进程上传这条数据
                            Intent i = new Intent(BROADCAST_UPLOAD_DATA);
                            i.putExtra(BROADCAST_INTENT_ID, tempId);
                            i.putExtra(BROADCAST_INTENT_PKGNAME, sContext.getPackageName());

                            try {
                                sContext.sendBroadcast(i);
                            }
                            catch (Exception e) {
                            }
                        }
                    });
                }
            }
            else {
                // Periodic records are only written; the StaticPostTask for their interval loads
                // them by fun ID later.
                if (onInsertDB != null) {
                    onInsertDB.onBeforeInsertToDB();
                }
                mStatHandler.post(new Job() {
                    @Override
                    public void invoke() {
                        mDBProvider.insertPostData(postBean);
                        if (onInsertDB != null) {
                            onInsertDB.onInsertToDBFinish();
                        }
                    }
                });
            }
        }
        else {
            UtilTool.logStatic("The ctrl info is outdate! LogId: " + logId + " FunId: " + funId
                    + " ValidTime: " + ctrlBean.getValidTime());
        }

    }

    /**
     * Base for work posted to mStatHandler; the private constructor limits it to anonymous
     * subclasses inside this class.
     */
    public abstract class Job implements Runnable {
        private Job() {
        }

        @Override
        public void run() {
            // 略低于后台优先级
            android.os.Process.setThreadPriority(11);
            invoke();
        }

        public abstract void invoke();
    }

    private SchedulerManager mSchedulerManager;
    private ExecutorService mExecutor;

    /**
     * Takes effect at the next reschedule; the value is a delay in milliseconds.
     */
    public void setPollerInterval(long interval) {
        mPollerInterval = interval;
    }

    @Deprecated
    public void upLoadAdStaticData(String data) {
        if (data != null) {
            upLoadStaticData(null, "37" + STATISTICS_DATA_SEPARATE_STRING + data, 3);
        }
    }

    /**
     * Sends raw data with no header and no control check, under fun ID 1030, which the upload loop
     * posts on its own.
     */
    public void uploadRequestUrl(String data) {
        PostBean bean = new PostBean();
        bean.mFunId = URL_RQUEST_FUNID;
        bean.mTimeStamp = UtilTool.getBeiJinTime(System.currentTimeMillis());
        bean.bn = "20150112";
        bean.mId = getUniqueID();
        bean.mData = data;
        bean.mIsOld = true;
        bean.mNetwork = 0;
        asyncStartTask(bean, isUploadImmediately(bean.mLogId), null);
    }

    public void upLoadStaticData(String retryData) {
        if (retryData != null) {
            upLoadStaticData(null, retryData, 3);
        }
    }

    /**
     * Skips the control map: the record is built with data option 3 and network requirement 0 and
     * queued through asyncStartTask.
     */
    public void upLoadStaticData(int logId, int funId, String retryData) {
        if (retryData != null) {
            upLoadStaticData(null, logId, funId, retryData, 3);
        }
    }

    public void upLoadStaticData(final String url, final int logId, final int funId, final String staticData, final int dataOpCode) {
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                if (staticData != null) {
                    PostBean bean = new PostBean();
                    bean.mDataOption = dataOpCode;
                    bean.mUrl = url;
                    bean.mId = getUniqueID();
                    bean.mLogId = logId;
                    bean.mFunId = funId;
                    bean.mData = staticData;
                    bean.mIsOld = true;
                    bean.mTimeStamp = UtilTool.getBeiJinTime(System.currentTimeMillis());
                    bean.mNetwork = 0;
                    asyncStartTask(bean, isUploadImmediately(bean.mLogId), null);
                }
            }
        });
    }

    public void upLoadStaticData(final String url, final String staticData, final int dataOpCode) {
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                if (staticData != null) {
                    PostBean bean = new PostBean();
                    bean.mDataOption = dataOpCode;
                    bean.mUrl = url;
                    bean.mId = getUniqueID();
                    bean.mData = staticData;
                    bean.mIsOld = true;
                    bean.mTimeStamp = UtilTool.getBeiJinTime(System.currentTimeMillis());
                    bean.mNetwork = 0;
                    asyncStartTask(bean, isUploadImmediately(bean.mLogId), null);
                }
            }
        });
    }

    public void uploadStaticData(int logId, int funId, String buffer) {
        uploadStaticDataForOptions(logId, funId, null, buffer, null);
    }

    public void uploadStaticData(int logId, int funId, String buffer, OnInsertDBListener onInsertDB) {
        uploadStaticDataForOptions(logId, funId, null, buffer, onInsertDB);
    }

    public void uploadStaticData(int logId, int funId, String logTime, String buffer) {
        uploadStaticDataForOptions(logId, funId, logTime, buffer, null);
    }

    public void uploadStaticData(int logId, int funId, String logTime, String buffer, OnInsertDBListener onInsertDB) {
        uploadStaticDataForOptions(logId, funId, logTime, buffer, onInsertDB);
    }

    public void uploadStaticDataForDiy(int logId, int funId, String buffer, OnInsertDBListener onInsertDB,
                                       String versionCode, String versionName, String channel, OptionBean... options) {
        uploadStaticDataForDiy(logId, funId, null, buffer, onInsertDB, versionCode, versionName, channel, options);
    }

    /**
     * An empty buffer throws on the caller's thread even when uploads are stopped.
     */
    public void uploadStaticDataForDiy(final int logId, final int funId, final String logTime, final String buffer,
                                       final OnInsertDBListener insertDBListener, final String versionCode,
                                       final String versionName, final String channel, final OptionBean... options) {
        if (UtilTool.isStringNoValue(buffer)) {
            throw new NullPointerException("Static data buffer can not be null");
        }
        if (stopUpload) {
            return;
        }
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                dataHandle(logId, funId, logTime, buffer, insertDBListener, versionCode, versionName, channel, options);
            }
        });
    }

    public void uploadStaticDataForOptions(int logId, int funId, String buffer, OnInsertDBListener onInsertDB, OptionBean... options) {
        uploadStaticDataForOptions(logId, funId, null, buffer, onInsertDB, options);
    }

    public void uploadStaticDataForOptions(final int logId, final int funid, final String logTime, final String buffer,
                                           final OnInsertDBListener insertDBListener, final OptionBean... options) {
        if (UtilTool.isStringNoValue(buffer)) {
            throw new NullPointerException("Static data buffer can not be null");
        }
        if (stopUpload) {
            return;
        }
        addTaskToExecutor(new Runnable() {
            @Override
            public void run() {
                doUploadStaticDataForOption(logId, funid, logTime, buffer, insertDBListener, options);
            }
        });
    }

    /**
     * Ignores control data and builds the record on the caller's thread, including the CPU and
     * memory read, before queuing it with an immediate upload.
     */
    public void uploadStaticDataImmediately(int logId, int funId, String buffer, OptionBean... options) {
        PostBean postBean = new PostBean();
        postBean.mLogId = logId;
        postBean.mFunId = funId;
        postBean.mTimeStamp = UtilTool.getBeiJinTime(System.currentTimeMillis());
        postBean.bn = "";
        postBean.mId = getUniqueID();
        StringBuffer buffertest = getBasicInfo(logId, postBean, String.valueOf(sVersionCode), sVersionName, sChannel);
        appendOptionABTest(buffertest, options);
        appendOptionPosition(buffertest, options);
        postBean.mData = buffertest.append(buffer).toString();
        postBean.mIsOld = true;
        postBean.mNetwork = 0;
        asyncStartTask(postBean, true, null);
    }

    public void enableLog(boolean isDebug) {
        UtilTool.enableLog(isDebug);
    }

    public void refreshCtrlString() {

    }

    /**
     * Shares the 10-second throttle with the old-data reads; queues every stored row whose network
     * requirement fits and starts the loop without draining when offline.
     */
    public void uploadAllData() {
        synchronized (mMutex) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastImportFromDB > GET_OLD_DATA_INTERVAL) {
                mLastImportFromDB = currentTime;
                final LinkedList<PostBean> tempCollections = mDBProvider.queryAllData();
                if (tempCollections == null || tempCollections.isEmpty()) {
                    return;
                }
                mStatHandler.post(new Job() {
                    @Override
                    public void invoke() {
                        int type = Machine.getNetworkType(sContext);
                        for (PostBean postBean : tempCollections) {
                            if (postBean.mNetwork <= type) {
                                mQueue.add(postBean);
                            }
                        }
                        startTask(true);
                    }
                });

            }
        }
    }

    public void setDebugMode() {
        sDebugMode = true;
        enableLog(true);
    }

    public boolean getDebugMode() {
        return sDebugMode;
    }


    /**
     * Cancels through whichever mechanism is active; job ID 0 is the one startNextUploadDataTask
     * uses.
     */
    private void cancelUploadDataTask() {
        if (mJobScheduler != null && Machine.IS_SDK_ABOVE_7) {
            mJobScheduler.cancel(0);
        }
        else if (mUploadIntent != null) {
            mAlarmManager.cancel(mUploadIntent);
        }
    }

    /**
     * Example: delay 0 becomes a 1000 ms minimum latency with a 2000 ms deadline, and a 60000 ms
     * delay gets a 61000 ms deadline. If scheduling fails twice, JobScheduler is disabled and
     * setJobSchedulerEnable reschedules through AlarmManager.
     */
    private void startNextUploadDataTask(long delay) {
        if (mJobScheduler != null && Machine.IS_SDK_ABOVE_7) {
            UtilTool.logStatic("startNextUploadDataTask by JobScheduler");
            mJobScheduler.cancel(0);
            JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(sContext, "com.cs.statistic.hide.StatisticsJobService"));
            delay = delay <= 0 ? 1000 : delay;
            builder.setMinimumLatency(delay);
            builder.setOverrideDeadline(delay + 1000);
            JobInfo jobInfo = builder.build();
            try {
                mJobScheduler.schedule(jobInfo);
            }
            catch (Throwable e) {//有可能某些手机不支持JobScheduler，捕获异常，禁用它
                try {
                    mJobScheduler.cancelAll();
                    mJobScheduler.schedule(jobInfo);
                }
                catch (Throwable e1) {
                    UtilTool.report(new RuntimeException("Disable jobScheduler and use alarmManger instead", e1));
                    setJobSchedulerEnable(false);
                }
            }
        }
        else {
            UtilTool.logStatic("startNextUploadDataTask by AlarmManager");
            // The alarm time is absolute: now plus the delay.
            long intervalTime = System.currentTimeMillis() + delay;
            if (mUploadIntent == null) {
                Intent intent = new Intent(ACTION_UPLOAD_DATA);
                intent.setPackage(sContext.getPackageName());
                mUploadIntent = UtilTool.getBroadcastPendingIntent(sContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            UtilTool.triggerAlarm(sContext, mAlarmManager, 0, intervalTime, mUploadIntent);
        }
    }


    /**
     * Runs the loop on the stat thread if none is running, then schedules the next check one poll
     * interval later. Offline it does nothing, so the chain resumes from the connectivity
     * receiver.
     */
    public void checkAndUploadData() {
        boolean isNetOk = Machine.getNetworkType(sContext) != -1 ? true : false;
        if (isNetOk) {
            mStatHandler.post(new Job() {
                @Override
                public void invoke() {
                    if (mQuit) {
                        mQuit = false;
                        postDataInQueue();
                    }
                    startNextUploadDataTask(mPollerInterval);
                }
            });
        }
    }

    /**
     * True for 103, 104 and 105; dataHandle passes a log ID here.
     */
    public static boolean isEssentialData(int funId) {
        return funId == 103 || funId == 104 || funId == 105;
    }

    /**
     * Only fun ID 207 counts; the first argument is not consulted.
     */
    private static boolean isImmediatelyData(int anId, int funId) {
        if (funId == 207) {
            return true;
        }
        return false;
    }

    /**
     * Starts with a separator. Example: a maximum frequency of 2,000,000 gives "2.0GHZ", because
     * this block divides by 1000 twice; a value that does not parse gives "unknown GHZ".
     */
    private String getMachineInfoExtend() {
        StringBuffer buffer = new StringBuffer(STATISTICS_DATA_SEPARATE_STRING);
        buffer.append(DrawUtils.sDensityDpi).append(STATISTICS_DATA_SEPARATE_STRING);
        //CPU信息上传
        buffer.append(CpuManager.getCpuName()).append(STATISTICS_DATA_SEPARATE_STRING);
        try {
            double fre = Double.parseDouble(CpuManager.getMaxCpuFreq()) / 1000 / 1000;
            buffer.append(fre + "GHZ");
        }
        catch (Exception e) {
            buffer.append("unknown GHZ");
        }
        buffer.append(STATISTICS_DATA_SEPARATE_STRING).append(CpuManager.getNumCores())
                .append(STATISTICS_DATA_SEPARATE_STRING);
        //内存信息上传
        String[] rom = Machine.fileSize(CpuManager.getTotalInternalMemorySize());
        String[] romNoUse = Machine.fileSize(CpuManager.getAvailableInternalMemorySize(sContext));
        buffer.append(rom[0] + rom[1] + "," + romNoUse[0] + romNoUse[1])
                .append(STATISTICS_DATA_SEPARATE_STRING).append(Machine.getROMStorage())
                .append(STATISTICS_DATA_SEPARATE_STRING);
        //sd卡内存上传
        long[] sdMemory = Machine.getSDCardMemory();
        String[] sdCard = Machine.fileSize(sdMemory[0]);
        String[] sdCardNouse = Machine.fileSize(sdMemory[1]);
        buffer.append(sdCard[0] + sdCard[1] + "," + sdCardNouse[0] + sdCardNouse[1]);
        return buffer.toString();
    }

    /**
     * Walks activity rows in order and counts a session while the set of started activities is
     * non-empty. Example: start A at 1000, start B at 2000, stop A at 3000, stop B at 5000 gives
     * one activation and 4000 ms, index 3, so rows 0 to 3 are deleted and 4 seconds are reported.
     * Rows after the last completed session stay for the next run.
     */
    public void analyzeActivityData() {
        SharedPreferences sp = sContext.getSharedPreferences(SP_STATISTICS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long lastAnalyzeTime = sp.getLong(KEY_LAST_ANALYZE_ACTIVITY_TIME, 0);//上次分析完数据库的时间戳
        mAppUseTime = 0;
        mAppActiveCount = 0;
        ArrayList<ActivityBean> beans = mDBProvider.queryActivityData();
        if (beans != null && !beans.isEmpty()) {
            HashSet<String> activitiesInApp = new HashSet<>();
            long startTime = 0;
            int index = -1;
            for (int i = 0; i < beans.size(); i++) {
                ActivityBean bean = beans.get(i);
                if (bean.isOnStart()) {
                    if (activitiesInApp.isEmpty()) {
                        startTime = bean.getTime();
                        // A session whose start is not after the last analysis time is not counted
                        // again when its rows are read a second time.
                        if (lastAnalyzeTime == 0 || startTime > lastAnalyzeTime) {
                            mAppActiveCount++;
                        }
                    }
                    activitiesInApp.add(bean.getActivityName());
                }
                else {
                    activitiesInApp.remove(bean.getActivityName());
                    if (activitiesInApp.isEmpty()) {
                        long stopTime = bean.getTime();
                        if (startTime > 0 && stopTime > 0 && stopTime > startTime) {
                            mAppUseTime += stopTime - startTime;
                        }
                        index = i;
                    }
                }
            }
            if (index > -1) {   //存在某段打开关闭activity的sql数据，需要删除
                long[] delete = new long[index + 1];
                for (int i = 0; i <= index; i++) {
                    delete[i] = beans.get(i).getTime();
                }
                mDBProvider.deleteActivityData(delete);
            }
            mAppUseTime /= 1000;   //实际统计上报的是秒数

            UtilTool.log(TAG, "mAppActiveCount: " + mAppActiveCount + ", mAppUseTime: " + mAppUseTime + ", deleteIdx: " + index);
        }
        beans.clear();
        // The first type-19 report after install counts at least one activation.
        if (mFirstUpload19) {
            if (mAppActiveCount == 0) {
                mAppActiveCount = 1;
            }
            mFirstUpload19 = false;
        }
        //把上次分析完毕的sql时间戳保存起来，如果没有一次完整的打开关闭activity数据，则这段数据保留到下次参与计算
        editor.putLong(KEY_LAST_ANALYZE_ACTIVITY_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Appends advertising ID, language, launcher, user ratio, extended machine info, SIM country,
     * activations, use time and OAID. Non-active reports zero both counters instead of analysing.
     */
    private String getBasicInfoData(PostBean log, int versionCode, String versionName, boolean isAppActive) {
        StringBuffer buffer = getBasicStatisticsInfo(log, versionCode, versionName, isAppActive);
        buffer.append(STATISTICS_DATA_SEPARATE_STRING).append(getGoogleAdID(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING).append(Machine.getLanguage(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING).append(UtilTool.getDefaultLauncher(sContext))
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(STATISTICS_DATA_SEPARATE_STRING + getUserRatio())
                .append(getMachineInfoExtend())
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Machine.getSimCountryIso(sContext, false))
                .append(STATISTICS_DATA_SEPARATE_STRING);
        if (isAppActive) {
            analyzeActivityData();
        }
        else {
            mAppActiveCount = 0;
            mAppUseTime = 0;
        }
        buffer.append(mAppActiveCount).append(STATISTICS_DATA_SEPARATE_STRING).append(mAppUseTime);
        buffer.append(STATISTICS_DATA_SEPARATE_STRING).append("{\"oaid\":\"").append(IdManager.getInstance().getOAID()).append("\"}");
        return buffer.toString();
    }

    /**
     * Builds the leading fields of a type-19 report. Line breaks are stripped from the channel so
     * it stays one field, and version code -1 or a null name is replaced from the package manager.
     */
    private StringBuffer getBasicStatisticsInfo(PostBean log, int versionCode, String versionName, boolean isAppActive) {
        if (sContext == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(log.mFunId).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(log.mProductID).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(sCustomUserId == null ? Machine.getAndroidId(sContext) : sCustomUserId)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(log.mTimeStamp)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Build.VERSION.RELEASE)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Build.VERSION.INCREMENTAL)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Build.MODEL + "#" + Build.MANUFACTURER)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Machine.getSimCountryIso(sContext, true))
                .append(STATISTICS_DATA_SEPARATE_STRING);

        if (log.mChannel != null) {
            log.mChannel = log.mChannel.replaceAll("\r\n", "");
            log.mChannel = log.mChannel.replaceAll("\n", "");
        }
        buffer.append(log.mChannel)
                .append(STATISTICS_DATA_SEPARATE_STRING);
        sContext.getPackageManager();
        if (versionCode == -1 || versionName == null) {
            PackageInfo packageInfo = getVersionInfo();
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        }

        buffer.append(versionCode)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(versionName)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Machine.isTablet(sContext) ? 2 : 1) //设备类型：1-手机,2-平板
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(-1)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append("")
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(log.mPayType)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(0)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(getUserId(sContext)).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Machine.isRootSystem()).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(UtilTool.boolean2Int(log.mIsNew)).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(STATISTICS_DATA_SEPARATE_STRING)
                .append(isAppActive ? "a" : "b").append(STATISTICS_DATA_SEPARATE_STRING)
                .append(log.mKey).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(Build.CPU_ABI).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(DrawUtils.sWidthPixels).append("*").append(DrawUtils.sHeightPixels).append(STATISTICS_DATA_SEPARATE_STRING)
                .append(sContext.getPackageName());
        return buffer;
    }

    private PackageInfo getVersionInfo() {
        PackageManager manager = sContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(sContext.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getUserId(Context context) {
        return IdManager.getInstance().getGOId();
    }
    /**
     * Example: an advertising ID "ab-cd" yields "abcd"; an empty or unretrieved ID falls back to
     * the user ID from IdManager.
     */
    public static String getStatisticsID(Context context) {
        String googleAdID = IdManager.getInstance().getGoogleAdvertisingId();
        if (TextUtils.isEmpty(googleAdID) || "UNABLE-TO-RETRIEVE".equals(googleAdID)) {
            return IdManager.getInstance().getGOId();
        }
        return googleAdID.replace("-", "");
    }

    /**
     * Picks a random value from 0 to 99 once and stores it, so the same number is returned on
     * later calls.
     */
    public int getUserRatio() {
        SharedPreferences sharedPreferences = sContext.getSharedPreferences(CTRL_SP_NAME + sContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int mUserRatio = sharedPreferences.getInt("user_ratio", -1);
        if (mUserRatio == -1) {
            mUserRatio = new Random().nextInt(100);
            editor.putInt("user_ratio", mUserRatio);
            editor.apply();
        }
        return mUserRatio;
    }

}
