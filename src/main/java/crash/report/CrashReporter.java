/*
 * Saves an ANR log to a file and then posts it to the crash collection endpoint. The file is
 * deleted only if the upload returns code 0. Every failure is swallowed, so a failed upload leaves
 * the file in place.
 */
package crash.report;

import apm.Global;
import storage.FaceEngine;
import storage.JsonFileWriter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

import org.json.JSONObject;

/**
 * 上报崩溃日志（包含ANR日志）
 */
public final class CrashReporter {

    public volatile Context context;

    @SuppressLint("StaticFieldLeak")
    public static volatile CrashReporter instance;

    public CrashReporter(@NonNull Context context) {
        this.context = context;
    }

    public final void uploadAnr(JSONObject log) {
        if (log == null || log.length() <= 0) {
            return;
        }
        try {
            Global.config.prepare();
            // The file is written before upload_scene is added, so the saved copy lacks that key;
            // the returned string is used as the saved file's path.
            String error = JsonFileWriter.saveJsonFile(new File(FaceEngine.getDir(this.context), "CrashLogJava"), String.format("anr_%s.npth", String.valueOf(System.nanoTime())), log);
            log.put("upload_scene", "direct");
            ResultCode resultCode = UploadClient.postJson("https://apmplus.volces.com/apm/collect/crash", log.toString(), true);
            boolean success = resultCode.code == 0;
            // 上报成功后删除本地保存的日志文件
            if (success && !TextUtils.isEmpty(error)) {
                File errorFile = new File(error);
                if (errorFile.exists()) errorFile.delete();
            }
        } catch (Throwable e) {
        }
    }
}
