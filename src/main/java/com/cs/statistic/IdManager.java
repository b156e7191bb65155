/*
 * Supplies three device identifiers to the statistics code through one process-wide singleton: a
 * random 32-digit hex go_id, the Play services advertising ID and an OAID from the Mdid SDK. init
 * must run first, because it sets the context and DataBaseProvider that every lookup uses, and it
 * starts the OAID fetch. go_id and the advertising ID are looked up in memory, then in the
 * database, then in a file under a hidden external-storage directory, and whichever store lacks
 * the value is back-filled from the others. OAID results reach callers through queued
 * OAIDCallbacks, and the main process broadcasts so that other processes of the app re-read the
 * value from the provider.
 */
package com.cs.statistic;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.utiltool.UtilTool;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class IdManager implements IIdentifierListener {
    /**
     * Sentinel the provider may report; getGOId returns it as is but does not cache it, so later
     * calls ask again.
     */
    public static final String DEFAULT_GO_ID = "NOT-READY";

    /**
     * Returned instead of null when no advertising ID is available; callers compare with equals.
     */
    public static final String DEFAULT_GOOGLE_ID = "UNABLE-TO-RETRIEVE";
    public static final String DEFAULT_OAID = "UNABLE-TO-RETRIEVE";

    /**
     * Suffix appended to the package name to build the broadcast action, so the action differs per
     * app, e.g. package "a.b" gives "a.bACTION_ON_OAID_RETRIEVED".
     */
    private static final String ACTION_ON_OAID_RETRIEVED = "ACTION_ON_OAID_RETRIEVED";

    //所用的sd卡空间目录，目录前缀为.号，隐藏的，可以不自己去删除
    private static String CACHEDIR = Environment.getExternalStorageDirectory().getPath() + "/.csproduct/";
    //go_id在sd卡上存储的文件名
    private static final String GO_ID_FILE = "statistics_go_id";
    //ga_id在sd卡上存储的文件名
    private static final String GA_ID_FILE = "statistics_ga_id";

    public static final String TAG = "IdManager";

    // go_id
    private String mGoId;

    // go_id 多线程同步锁
    private final byte[] mGoIdLock = new byte[0];

    /**
     * Set only by init; every lookup and save dereferences these, so init must be called before
     * any other method.
     */
    private Context mContext;
    private DataBaseProvider mProvider;

    // google_id
    private String mGoogleId;
    // google_id 多线程同步锁
    private final byte[] mGaIdLock = new byte[0];
    // google_id 是否已初始化（尝试从本地读取）
    private boolean mGoogleAdIdIsInited;

    // OAID
    private String mOAID;
    private final byte[] mOAIDLock = new byte[0];
    /**
     * Becomes true once a final OAID answer (real or DEFAULT_OAID) has been delivered or is about
     * to be; getOAID(callback) uses it to decide between answering at once and queueing.
     */
    private boolean mOAIDInited;
    /**
     * Copy-on-write, so notifyOAIDCallbacks iterates a snapshot while other threads may still add
     * callbacks.
     */
    private CopyOnWriteArrayList<OAIDCallback> mOAIDCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so the five-second OAID timeout runs on the main thread.
     */
    private Handler mOAIDHandler = new Handler(Looper.getMainLooper());

    // 后续方法的异步调用
    private static AsyncTask<Context, Void, String> sGetGoogleAdsIDAsyncTask = new AsyncTask<Context, Void, String>() {
        @Override
        public String doInBackground(Context... voids) {//注意getAdvertisingIdInfo不能在主线程执行
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(voids[0]);
            } catch (Throwable e) { // 此处有可能未引入play-service
            }
            if (adInfo != null ){
                return adInfo.getId();
            }
            return DEFAULT_GOOGLE_ID;
        }
    };


    /**
     * Instances come only from getInstance.
     */
    private IdManager() {

    }

    /**
     * Checks only that the file exists, not what it contains.
     */
    private boolean checkIdFromSdCard(String fileName) {
        String cacheUrl = new StringBuilder().append(CACHEDIR).append(fileName).toString();
        File goIdFile = new File(cacheUrl);
        if (goIdFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Yields 32 lowercase hex characters, e.g. "3fa0…" with 32 digits in total.
     */
    private String generateGoId() {
        // 产生内部ID 为16进制
        String goId = randomHexString(new Random(), 32);
        return String.valueOf(goId);
    }

    private static IdManager sInstance;

    /**
     * Synchronized so concurrent first calls share a single instance.
     */
    public static synchronized IdManager getInstance() {
        if (sInstance == null) {
            sInstance = new IdManager();
        }
        return sInstance;
    }

    /**
     * Loads the advertising ID from the database, falling back to the file; a value found in one
     * store is copied to the other. Only when both are empty is the network-backed lookup started
     * on a new thread, so this call itself never blocks.
     */
    private void initGoogleAdvertisingId() {
        boolean readFromSdCard = false;
        boolean needUpdate = false;
        mGoogleId = mProvider.queryValueByKey("ga_id");
        if (TextUtils.isEmpty(mGoogleId)) {
            needUpdate = true;
            mGoogleId = readIdFromSdCard(GA_ID_FILE);
            if (!TextUtils.isEmpty(mGoogleId)) {
                readFromSdCard = true;
            }
        } else {
            // With a database value present only file existence is checked, so a file holding a
            // different ID is left untouched.
            readFromSdCard = checkIdFromSdCard(GA_ID_FILE);
        }

        if (!TextUtils.isEmpty(mGoogleId)) {
            // 如果mGoogleId不为空，说明前面已经读到了，
            // 但没有存储在其它位置，现要存在别的位置
            if (!readFromSdCard) {
                saveIdToSdCard(GA_ID_FILE, mGoogleId);
            }
            if (needUpdate) {
                mProvider.insertKeyAndValue("ga_id", mGoogleId);
            }

        }

        if (TextUtils.isEmpty(mGoogleId)) {
            // A plain thread is used because get below blocks for up to 10 seconds; until it
            // finishes, doGetGoogleAdvertisingId returns DEFAULT_GOOGLE_ID.
            new Thread() {
                @Override
                public void run() {
                    try {
                        //执行后台异步任务
                        //限制最大执行时间为10s
                        mGoogleId = sGetGoogleAdsIDAsyncTask.execute(mContext).get(10 * 1000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed lookup sets the sentinel in memory only and persists nothing, so
                    // the next process start tries again.
                    if (TextUtils.isEmpty(mGoogleId) || DEFAULT_GOOGLE_ID.equals(mGoogleId)) {
                        mGoogleId = DEFAULT_GOOGLE_ID;
                    } else {
                        mProvider.insertKeyAndValue("ga_id", mGoogleId);
                        saveIdToSdCard(GA_ID_FILE, mGoogleId);
                    }
                }
            }.start();
        }
    }

    /**
     * Decides how this process gets its OAID: a database hit answers at once; a sub-process
     * otherwise waits for the main process's broadcast; the main process asks the SDK and answers
     * now, on OnSupport, or on timeout. The main process then broadcasts, except on paths that
     * still wait.
     */
    private void initOAIDSdk() {
        mOAID = mProvider.queryValueByKey("oaid");
        UtilTool.log(TAG, "initOAIDSdk, mOAID: " + mOAID);
        if (mOAID != null) {
            //读取到了直接使用
            mOAIDInited = true;
            notifyOAIDCallbacks(mOAID);

            // Only the main process continues to the broadcast at the end.
            if (!StatisticsManager.isMainProcess()) {
                // 子进程不需要通知其他子进程
                return;
            }
        } else {
            if (mOAIDInited) {
                return;
            }
            // Sub-processes never call the SDK; they register a receiver and return, leaving
            // callbacks queued until the broadcast arrives.
            if (!StatisticsManager.isMainProcess()) {
                // 为了能让SDK Statistics同时兼容多进程
                // 子进程需要等待主进程的响应
                String actionOnOAIDRetrieved = mContext.getPackageName() + ACTION_ON_OAID_RETRIEVED;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(actionOnOAIDRetrieved);
                mContext.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (actionOnOAIDRetrieved.equals(action)) {
                            mOAIDInited = true;
                            // Re-reads from the provider, where the main process stored the OAID
                            // in OnSupport before broadcasting.
                            mOAID = getOAID();
                            // 通知本进程中的OAID回调
                            notifyOAIDCallbacks(mOAID);
                            UtilTool.log(TAG, "Sub process has been notified to update OAID: " + mOAID);
                        }
                    }
                }, intentFilter);
                return;
            }

            //读取不到，初始化SDK获取
            try {
                // Passes this as listener, so OnSupport may run during this call or later on
                // another thread.
                int ret = MdidSdkHelper.InitSdk(mContext, true, this);
                UtilTool.log(TAG, "initOAIDSdk: " + ret);
                // For these four return codes the result counts as final at once and the callbacks
                // are notified below with mOAID or DEFAULT_OAID; any other code arms the
                // five-second timeout instead.
                if (ret == 1008612
                    || ret == 1008613
                    || ret == 1008611
                    || ret == 1008615) {
                    // 直接回调
                    mOAIDInited = true;
                } else {
                    // 5 秒后超时无法获取，则超时，让回调返回 UNABLE-TO-RETRIEVE
                    mOAIDHandler.postDelayed(this::onOaidTimeout, 5 * 1000);
                }
            } catch (Exception e) {
                // An SDK exception is treated as a final answer, so queued callbacks get
                // DEFAULT_OAID.
                mOAIDInited = true;
            }
            // Waiting for OnSupport or onOaidTimeout, which notify and broadcast themselves.
            if (!mOAIDInited) {
                // if OAID hasn't been inited, wait for the OAIDCallbacks.
                return;
            }
            notifyOAIDCallbacks(mOAID != null ? mOAID : DEFAULT_OAID);
        }

        // 主进程回调后，通知子进程
        notifySubProcessOAIDCallbacks();
    }

    /**
     * Runs five seconds after InitSdk unless OnSupport removed it first; the check under mOAIDLock
     * makes it deliver DEFAULT_OAID only when OnSupport has not already answered.
     */
    private void onOaidTimeout() {
        // 超时未回调回来，则返回
        synchronized (mOAIDLock) {
            if (!mOAIDInited) {
                UtilTool.log(TAG, "Retrieve OAID timeout");
                mOAIDInited = true;
                notifyOAIDCallbacks(DEFAULT_OAID);
                notifySubProcessOAIDCallbacks();
            }
        }
    }

    /**
     * Calls each callback on the current thread and then empties the list, so a notified callback
     * is not called again by a later notify.
     */
    private void notifyOAIDCallbacks(String oaid) {
        for (OAIDCallback oaidCallback : mOAIDCallbacks) {
            oaidCallback.onOAIDRetrieved(oaid);
        }
        mOAIDCallbacks.clear();
        UtilTool.log(TAG, "Notify all OAIDCallbacks");
    }

    /**
     * The intent carries no extras; receivers re-read the OAID from the provider.
     */
    private void notifySubProcessOAIDCallbacks() {
        String actionOnOAIDRetrieved = mContext.getPackageName() + ACTION_ON_OAID_RETRIEVED;
        mContext.sendBroadcast(new Intent(actionOnOAIDRetrieved));
    }

    /**
     * Each iteration appends one digit from nextInt(16), i.e. 0 to f, so len characters come out.
     */
    private String randomHexString(Random random, int len) {
        try {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < len; i++) {
                result.append(Integer.toHexString(random.nextInt(16)));
            }
            return result.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Locks on the shared constant file-name string, so reads and writes of the same file in this
     * process don't interleave. Returns null when the file is missing or the read yields no bytes.
     */
    private String readIdFromSdCard(final String name) {
        final String lockName = name.equals(GO_ID_FILE) ? GO_ID_FILE : (name.equals(GA_ID_FILE) ? GA_ID_FILE : "default");
        synchronized (lockName) {
            String id = null;
            String cacheUrl =  CACHEDIR + name;
            File file = new File(cacheUrl);
            if (!file.exists()) {
                return id;
            }

            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buff = new byte[1024];
                // A single read of at most 1024 bytes, which is enough for the 32-character go_id.
                int len = in.read(buff);
                if (len > 0) {
                    byte[] idbuff = new byte[len];
                    for (int i = 0; i < len; i++) {
                        idbuff[i] = buff[i];
                    }
                    id = new String(idbuff, "utf-8");
                    // Strips line breaks so a file ending in a newline still yields the bare ID.
                    if (id.contains("\r\n")) {
                        id = id.replaceAll("\r\n", "");
                    }
                    if (id.contains("\n")) {
                        id = id.replaceAll("\n", "");
                    }
                }
            } catch (IOException e) {
                // 读取失败时返回已读取的结果
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {

                    }
                }
            }
            return id;
        }

    }

    /**
     * SDK listener: cancels the timeout, stores a real OAID in the database, answers queued
     * callbacks and, in the main process, broadcasts to sub-processes; unsupported or missing
     * suppliers answer DEFAULT_OAID.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSid) {
        UtilTool.log(TAG, "OnSupport, isSupport: " + isSupport);
        synchronized (mOAIDLock) {
            mOAIDInited = true;
            // A null token removes every pending post on this handler, which here is the timeout.
            mOAIDHandler.removeCallbacksAndMessages(null);
            if (idSid != null && isSupport) {
                mOAID = idSid.getOAID();
                UtilTool.log(TAG, "OnSupport, mOAID: " + mOAID);
                if (mOAID != null) {
                    mProvider.insertKeyAndValue("oaid", mOAID);
                }
                notifyOAIDCallbacks(mOAID != null ? mOAID : DEFAULT_OAID);
                if (StatisticsManager.isMainProcess()) {
                    // A deferred upload of the "19" statistics runs once, only after an OAID
                    // arrived in the main process.
                    if (needUpload19AfterOAIDFetched) {
                        needUpload19AfterOAIDFetched = false;
                        StatisticsManager.getInstance(mContext).upload19StatisticsForJob(false);
                    }
                    notifySubProcessOAIDCallbacks();
                }
            } else {
                notifyOAIDCallbacks(DEFAULT_OAID);
                if (StatisticsManager.isMainProcess()) {
                    notifySubProcessOAIDCallbacks();
                }
            }
        }
    }

    /**
     * Order is memory, database, file, then a new random ID; whatever was missing is written back.
     * E.g. no database row but a file present: needInsert is set, the file supplies the ID, it is
     * inserted into the database and the file is not rewritten. With nothing stored, a new ID is
     * generated, inserted and written to the file.
     */
    public String doGetGOId() {
        //内存中读取，再从sqlite，sd卡中读取，如果没有自己生成一个
        if (!TextUtils.isEmpty(mGoId)) {//内存中读取
            return mGoId;
        }
        // Double-checked so concurrent first callers get one shared ID instead of each generating
        // their own.
        synchronized (mGoIdLock) {
            //进来再判断一下内存，因为有些同步了
            if (!TextUtils.isEmpty(mGoId)) {//内存中读取
                return mGoId;
            }
            boolean readFromSdCard = false;
            boolean needInsert = false;
            boolean needUpdate = false;
            // 从数据库中读取
            mGoId = mProvider.queryValueByKey("go_id");
            if (TextUtils.isEmpty(mGoId)) {
                // 数据库中没有记录则插入，记录为空则更新，并尝试从sd卡中读取
                if (mGoId == null) {
                    needInsert = true;
                } else if (mGoId.length() == 0) {
                    needUpdate = true;
                }
                mGoId = readIdFromSdCard(GO_ID_FILE);
                if (!TextUtils.isEmpty(mGoId)) {
                    readFromSdCard = true;
                }
            } else {
                // 找寻SD卡中是否有相应的文件存储
                readFromSdCard = checkIdFromSdCard(GO_ID_FILE);
            }

            if (TextUtils.isEmpty(mGoId)) {
                // 如果都没有读取到，则产生新的ID
                mGoId = generateGoId();
            }


            if (!TextUtils.isEmpty(mGoId)) {
                // 如果mGoId不为空，说明前面已经读到了，
                // 但没有存储在其它位置，现要存在别的位置
                // 需要保证其可靠性

                if (needInsert) {
                    mProvider.insertKeyAndValue("go_id", mGoId);
                } else if (needUpdate) {
                    mProvider.updateKeyAndValue("go_id", mGoId);
                }
                if (!readFromSdCard) {
                    saveIdToSdCard(GO_ID_FILE, mGoId);
                }
            }
        }
        return mGoId;
    }

    /**
     * Only the first call runs initGoogleAdvertisingId; later calls return whatever it or its
     * background thread has set, or DEFAULT_GOOGLE_ID while that is still empty.
     */
    public String doGetGoogleAdvertisingId() {
        if (mGoogleId == null) {
            synchronized (mGaIdLock) {
                if (!mGoogleAdIdIsInited) {
                    // 从本地读取，获取不到尝试更新
                    initGoogleAdvertisingId();
                    // 初始化状态，不管获取结果如何，只尝试一次
                    mGoogleAdIdIsInited = true;
                }
            }
            if (TextUtils.isEmpty(mGoogleId)) {
                return DEFAULT_GOOGLE_ID;
            }
        }
        return mGoogleId;
    }

    /**
     * Never returns null; reflects only this process's memory.
     */
    public String doGetOAID() {
        return mOAID == null ? DEFAULT_OAID : mOAID;
    }

    /**
     * Consults the provider's own getGOId before doing the full lookup in doGetGOId; a normal
     * provider value is cached in memory, the sentinel is not.
     */
    public String getGOId() {
        if (!TextUtils.isEmpty(mGoId)) {
            UtilTool.log("TestId", "sGoId: " + mGoId);
            return mGoId;
        }
        String goId = mProvider.getGOId();
        if (TextUtils.isEmpty(goId)) {
            // 获取不到，则获取一次
            goId = doGetGOId();
        } else if (!DEFAULT_GO_ID.equals(goId)) {
            // 该值正常才进行缓存
            mGoId = goId;
        }
        UtilTool.log("TestId", "goId: " + goId);
        return goId;
    }

    /**
     * Same pattern as getGOId, with DEFAULT_GOOGLE_ID as the uncached sentinel.
     */
    public String getGoogleAdvertisingId() {
        if (!TextUtils.isEmpty(mGoogleId)) {
            return mGoogleId;
        }
        String googleId = mProvider.getGoogleAdvertisingId();
        if (TextUtils.isEmpty(googleId)) {
            // 获取不到，则获取一次
            googleId = doGetGoogleAdvertisingId();
        } else if (!DEFAULT_GOOGLE_ID.equals(googleId)) {
            // 该值正常才进行缓存
            mGoogleId = googleId;
        }
        return googleId;
    }

    /**
     * Reads the provider on every call, with no memory caching, so a sub-process sees the value
     * the main process stored.
     */
    public String getOAID() {
        String oaid = mProvider.getOAID();
        return oaid;
    }

    /**
     * Answers at once when a value exists or fetching has finished, otherwise queues the callback;
     * holding mOAIDLock keeps this from interleaving with OnSupport and onOaidTimeout.
     */
    public void getOAID(OAIDCallback callback) {
        synchronized (mOAIDLock) {
            String oaid = mOAID != null ? mOAID : (mOAIDInited ? DEFAULT_OAID : null);
            if (oaid != null) {
                callback.onOAIDRetrieved(oaid);
            } else {
                mOAIDCallbacks.add(callback);
            }
        }
    }

    /**
     * Must run before other calls; it also starts the OAID fetch, so callbacks registered later
     * may be answered at once.
     */
    public void init(Context context) {
        this.mContext = context;
        mProvider = new DataBaseProvider(context);
        initOAIDSdk();
    }

    /**
     * Only the main process writes, and only with WRITE_EXTERNAL_STORAGE granted; otherwise it
     * returns silently. The file is overwritten with the UTF-8 bytes of id, and write errors are
     * ignored.
     */
    public void saveIdToSdCard(final String fileName, final String id) {
        if (!StatisticsManager.isMainProcess()) {
            return;
        }
        UtilTool.logStatic("saveIdToSdCard fileName: " + fileName);

        int status = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UtilTool.logStatic("saveIdToSdCard status: " + status);
        if(status != PERMISSION_GRANTED) {
            // 无授权不再进行写入操作
            return;
        }

        final String lockName = fileName.equals(GO_ID_FILE) ? GO_ID_FILE : (fileName.equals(GA_ID_FILE) ? GA_ID_FILE : "default");
        synchronized (lockName) {
            FileOutputStream out = null;
            String cacheUrl = CACHEDIR + fileName;
            File file = new File(cacheUrl);
            String path = file.getAbsolutePath();
            UtilTool.createNewFile(path, false);
            try {
                out = new FileOutputStream(file);
                out.write(id.getBytes("utf-8"));
            } catch (IOException e) {
                // 写入失败时忽略
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    /**
     * Receives either the OAID or DEFAULT_OAID.
     */
    public interface OAIDCallback {
        void onOAIDRetrieved(@Nullable String oaid);
    }

    // 是否需要在OAID拉取后，再进行19的数据的上传
    boolean needUpload19AfterOAIDFetched = false;
}
