/*
 * Collects static helpers and one shared instance that answers several callback interfaces.
 * parseKeyframes reads a keyframe property from a JsonReader and then passes the list to
 * fixKeyframes, which links each keyframe's end to the next keyframe's start. Other static helpers
 * build a crash unique key, write hex-encoded text to a file under SdkPaths.dirPath, choose a
 * banner loader class from a 1-based type, and gate log calls on the shared debug flag. INSTANCE
 * implements the interfaces. It inserts request-count rows, reads a saved time from preferences,
 * picks a value from JSON by a path, copies WebP source bytes to a file and parses scaled points.
 */
package com.cs.bd.commerce.util;

import adconfig.ReqCount;
import adconfig.ResultCallback;
import config.AdConfig;
import prefs.PrefsHolder;
import com.airbnb.lottie.value.Keyframe;
import com.bumptech.glide.util.ByteBufferUtil;
import crash.CrashBody;
import crash.CrashHeader;
import crashconfig.CrashConfig;
import crashsdk.CrashGlobal;
import crashsdk.CrashPlatform;
import ad.dilute2.ReqCountDao;
import app.db.DatabaseHelper;
import dilute.MoPubBannerAd;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import app.functions.Function5;
import jsonpath.JsonPathReader;
import ads.banner.refresh2.AdLifecycle;
import parser.KeyframeParser;
import parser.ScaledValueReader;
import parsers.ValueParser;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import provider.ConfigProvider;
import ads.banner.refresh.AutoRefreshBannerAd;
import ads.banner.refresh.BaseBannerAd;
import ads.banner.refresh.DilutedBannerAd;
import com.bumptech.glide.load.engine.Resource;
import ad.sdk.util.SdkPaths;
import viewutil.TextKit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils
        implements
        ValueParser,
        ResourceEncoder,
        Function5,
        ResultCallback,
        ConfigProvider {

    /**
     * Single shared instance. No instance field holds state, so the same object can serve every
     * interface it implements.
     */
    public static final CommonUtils INSTANCE = new CommonUtils();

    /**
     * Shared switch read by logDebug, logInfo, logCaller and isDebug. It starts false, so those
     * helpers do nothing until it is set.
     */
    public static boolean debug;
    /**
     * Main-looper handler, created by initMainHandler. It stays null until that method has run.
     */
    public static Handler mainHandler;

    /**
     * Only the "k" value of the property object is parsed, and other keys are skipped. An array
     * whose first token is a number is parsed as one keyframe with the multi-keyframe flag false.
     * An array of objects yields one keyframe per element with the flag true. A non-array value is
     * a single keyframe. If a string stands in place of the object, it is reported to lottieHost
     * as an unsupported expression and an empty list is returned.
     */
    public static ArrayList parseKeyframes(JsonReader reader, com.bytedance.adsdk.lottie.l1ll11lI1Il_2 lottieHost,
            float scale, ValueParser dependency, boolean multiDimensional) throws IOException {
        ArrayList arrayList = new ArrayList();
        if (reader.peek() == JsonToken.STRING) {
            lottieHost.I1IlI1Ill11("Lottie doesn't support expressions.");
            return arrayList;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (nextName.equals("k")) {
                if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    if (reader.peek() == JsonToken.NUMBER) {
                        arrayList.add(KeyframeParser.parse(reader, lottieHost, scale, dependency, false, multiDimensional));
                    } else {
                        while (reader.hasNext()) {
                            arrayList.add(KeyframeParser.parse(reader, lottieHost, scale, dependency, true, multiDimensional));
                        }
                    }
                    reader.endArray();
                } else {
                    arrayList.add(KeyframeParser.parse(reader, lottieHost, scale, dependency, false, multiDimensional));
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Fixing runs only after the whole object is read, because each keyframe borrows values
        // from the one after it.
        fixKeyframes(arrayList);
        return arrayList;
    }

    /**
     * Sets header "unique_key" to android_<aid>_<deviceId>_<crash_time>_<platform>, where the last
     * part is the string form of bdPlatformSdk. Example: aid "1234", device id "abc" and
     * crash_time 5000 give android_1234_abc_5000_ followed by that string. If any check fails,
     * nothing is changed: crash_time must be positive, aid must parse to a positive int, the
     * device id must be neither empty nor "0", the platform name must be non-empty and the header
     * object must exist.
     */
    public static void addUniqueKey(CrashBody datumValue, CrashHeader datumValue2,
            CrashPlatform bdPlatformSdk) {
        if (datumValue.body == null || bdPlatformSdk == null) return;
        // A missing crash_time reads as 0, which fails the positive check below.
        long optLong = datumValue.body.optLong("crash_time");
        int aid = 0;
        CrashConfig accountConfig = CrashGlobal.config;
        String specialAid = "";
        if (accountConfig != null) {
            // aid is taken from the config params only when it is stored as a String. Any other
            // type leaves it empty and aid stays 0.
            Object special = accountConfig.getParams().get("aid");
            if (special instanceof String) {
                specialAid = (String) special;
            }
        }
        if (!TextUtils.isEmpty(specialAid)) {
            try {
                // A non-numeric aid falls back to 0, which the check below treats the same as
                // having no aid.
                aid = Integer.parseInt(specialAid);
            } catch (NumberFormatException e) {
                aid = 0;
            }
        }
        String id = CrashGlobal.getDeviceIdProvider().getDeviceId();
        if (optLong > 0 && aid > 0 && !TextUtils.isEmpty(id) && !"0".equals(id) && !TextUtils.isEmpty(bdPlatformSdk.name)) {
            try {
                String sb = "android" + "_" + aid + "_" + id + "_" + optLong +
                        "_" + bdPlatformSdk;
                if (datumValue2.header != null) {
                    datumValue2.header.put("unique_key", sb);
                }
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null &&
                ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
                MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * An empty list is left as it is. Each
     * keyframe's end frame is taken from the next keyframe's start. A missing end value is
     * borrowed from the next start value, and path keyframes then rebuild their path.
     */
    public static void fixKeyframes(final ArrayList keyframes) {
        int size = keyframes.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size - 1; i++) {
            // In the json, the keyframes are structured in such a way that the end value of
            // keyframe a is the same as the start value of keyframe b
            Keyframe keyframe = (Keyframe) keyframes.get(i);
            final Keyframe nextKeyframe = (Keyframe) keyframes.get(i + 1);
            // Example: start frames 0, 10 and 30 give end frames 10 and 30 to the first two
            // keyframes. The last keyframe keeps whatever end frame it already had.
            keyframe.endFrame = nextKeyframe.startFrame;
            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                // The path is rebuilt only when endValue was just filled in, so it reflects the
                // borrowed end value.
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).createPath();
                }
            }
        }

        // The last keyframe is dropped when it lacks a start or end value,
        // unless it is the only one.
        Keyframe lastKeyframe = (Keyframe) keyframes.get(size - 1);
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null)
                && keyframes.size() > 1) {
            keyframes.remove(lastKeyframe);
        }
    }

    public static void logStackTrace() {
        Throwable tr = new Throwable();
        Log.getStackTraceString(tr);
    }


    /**
     * Takes the first argument as a tag and joins the rest, skipping nulls. For example, ("T",
     * "a", null, "b") gives msg "ab". A call with no arguments does nothing.
     */
    public static void logInternal(String... msgs) {
        if (msgs.length > 0) {
            String tag = msgs[0];
            String msg = "";
            for (int i = 1; i < msgs.length; ++i) {
                msg = msgs[i] == null ? msg : new StringBuilder(msg).append(msgs[i]).toString();
            }
        }
    }

    /**
     * Returns false without touching the disk when external storage is not mounted, when the state
     * query throws, or when the name or content is empty. Otherwise the file is created if absent
     * and then overwritten, and true means the bytes were written. Any exception while writing
     * gives false, and a stream that was opened is flushed and closed in every case.
     */
    public static boolean saveToExternalFile(String fileName, String content) {
        boolean mounted;
        try {
            mounted = Environment.getExternalStorageState().equals("mounted");
        } catch (Throwable e) {
            mounted = false;
        }
        if (!mounted || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }
        // The content is written as upper-case hex of its bytes
        if (!TextUtils.isEmpty(content)) {
            byte[] bytes = content.getBytes();
            if (bytes == null) {
                content = "";
            } else {
                StringBuffer buffer = new StringBuffer(bytes.length * 2);
                for (byte b : bytes) {
                    // Each byte becomes two digits, high nibble first. For example, the byte 0x4A
                    // becomes "4A", so the stored text is twice as long as the byte array.
                    buffer.append("0123456789ABCDEF".charAt(b >> 4 & 0xf));
                    buffer.append("0123456789ABCDEF".charAt(b & 0xf));
                }
                content = buffer.toString();
            }
        }
        // A null directory falls back to the default before it is created and used as the file
        // path's prefix.
        if (SdkPaths.dirPath == null) {
            SdkPaths.dirPath = SdkPaths.defaultDirPath;
        }
        File dir = new File(SdkPaths.dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (SdkPaths.dirPath == null) {
            SdkPaths.dirPath = SdkPaths.defaultDirPath;
        }
        File file = new File(TextKit.appendTwo(new StringBuilder(), SdkPaths.dirPath, fileName));
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The false flag opens the file in overwrite mode, so any earlier content is replaced
            // rather than appended to.
            stream = new FileOutputStream(file, false);
            stream.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards to logInternal only while debug is true.
     */
    public static void logDebug(String... msgs) {
        if (debug) {
            logInternal(msgs);
        }
    }

    /**
     * Runs only while debug is true. Stack frame 2 is the caller of this method's caller. Any
     * failure, such as a null msg or a stack too short, is swallowed.
     */
    public static final void logCaller(String msg) {
        if (debug) {
            try {
                String tag = "com.cs@" + msg.getClass().getName() + "::";
                StringBuilder builder = new StringBuilder(tag + new Exception().getStackTrace()[2].getMethodName());
            } catch (Exception ignored) {

            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * A second call keeps the handler created by the first.
     */
    public static void initMainHandler() {
        if (mainHandler != null) {
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Forwards to logInternal only while debug is true, the same as logDebug.
     */
    public static void logInfo(String... msgs) {
        if (debug) {
            logInternal(msgs);
        }
    }

    /**
     * Maps the type to a loader: 1 is auto-refresh, 2 is diluted, 3 is base and 4 is
     * MoPubBannerAd. For example, type 2 becomes switch case 1 and returns a DilutedBannerAd. Type
     * 0 throws NullPointerException, and any other value returns null.
     */
    public static AdLifecycle createLoader(final Context context, final AdConfig adConfigBean,
            int type, MoPubView.BannerAdListener listener) {
        // type is 1-based; 0 is not a valid type
        if (type == 0) {
            throw new NullPointerException();
        }
        switch (type - 1) {
            case 0:
                return new AutoRefreshBannerAd(context, adConfigBean, listener);
            case 1:
                return new DilutedBannerAd(context, adConfigBean, listener);
            case 2:
                return new BaseBannerAd(context, adConfigBean, listener);
            case 3:
                return new MoPubBannerAd(context, adConfigBean, listener);
            default:
                return null;
        }
    }

    @Override
    public void saveReqCount(Context context, int dilutePosition, String gaid) {
        ReqCount reqCount = new ReqCount(1, System.currentTimeMillis(), gaid, dilutePosition);
        ReqCountDao reqCountDao = ReqCountDao.getInstance(context);
        SQLiteDatabase database = null;
        try {
            database = ((DatabaseHelper) reqCountDao.db).getWritableDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("req_showCount", Integer.valueOf(reqCount.attempts));
            values.put("lastOneHourTime", Long.valueOf(reqCount.time));
            values.put("gaid", gaid);
            values.put("dilute_position", Integer.valueOf(dilutePosition));
            database.insert("MOPUB_REQ_COUNT_TABLE_ADSDK", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.toString();
        } finally {
            if (database != null) {
                try {
                    // endTransaction runs only if the database was opened. It commits or rolls
                    // back depending on whether setTransactionSuccessful was reached.
                    database.endTransaction();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public long getSmaatoSaveTime(Context context) {
        return PrefsHolder.getInstance(context).preferences
                .getLong("ad_sdk_smaato_cfg_save_time", -1L);
    }

    @Override
    public Object pickFromArray(JSONObject templateJsonObject, Object[] formatPositions) {
        if (formatPositions == null || formatPositions.length != 3) {
            return null;
        }

        String contentStr = String.valueOf(formatPositions[0]);
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                JSONObject contentJson = new JSONObject(contentStr);
                String keyFormat = String.valueOf(formatPositions[1]);
                if (!TextUtils.isEmpty(keyFormat)) {
                    JsonPathReader customJsonParser = new JsonPathReader(keyFormat);
                    Object valueObj = customJsonParser.read(contentJson);
                    valueObj = TextUtils.isEmpty(String.valueOf(valueObj)) ?
                            formatPositions[2] : valueObj;
                    return String.valueOf(valueObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        WebpDrawable drawable = (WebpDrawable) ((Resource) data).get();
        boolean success = false;
        try {
            ByteBufferUtil.toFile(drawable.l1IIIIlllIII.l1ll11lI1Il.l1ll11lI1Il.l1ll11lI1Il.asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable("WebpEncoder", Log.WARN);
        }
        return success;
    }

    @Override
    public Object parsePoint(JsonReader reader, float scale) throws IOException {
        return ScaledValueReader.read(reader, scale);
    }

    @Override
    public int getType() {
        return 4;
    }
}
