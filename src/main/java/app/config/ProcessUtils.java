/*
 * Small process helpers: a blank-string test, and lookup of the current process's name. The name
 * comes first from ActivityManager's running-process list, matched by pid. If that gives no usable
 * name, it is read from /proc/<pid>/cmdline instead.
 */
package app.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class ProcessUtils {

    public static volatile String processNameCache;
    public static String lastProcessName;

    public static boolean isBlank(String value) {
        // True for null, "" and whitespace-only strings such as "   ".
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
    }

    public static String getProcessName(Context context) {
        String processName = null;
        int currentPid = Process.myPid();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                // The first entry whose pid equals this process's pid wins; null entries are
                // skipped.
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if ((process != null) && (process.pid == currentPid)) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }

        if (isBlank(processName)) {
            // Fall back to the process command line when ActivityManager gives no usable name
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/" + currentPid + "/cmdline"));
                // cmdline separates its arguments with NUL characters; trim strips any leading or
                // trailing characters up to U+0020, which includes NUL.
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Any failure while opening or reading the file makes the method return null.
                processName = null;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }

        return processName;
    }

    public static interface ProcessMarker {
    }

    /**
     * Receives the user agent once it is known.
     */
    public interface UserAgentCallback {
        void deliver(String userAgent);
    }
}
