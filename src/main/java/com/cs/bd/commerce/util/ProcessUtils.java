/*
 * Finds the current process's name. The first attempt matches this pid in the system's list of
 * running app processes. If that fails, the name is read from the first line of
 * /proc/<pid>/cmdline.
 */
package com.cs.bd.commerce.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 获取进程名
 */
public final class ProcessUtils {

    public static volatile String processName;

    /**
     * A null or blank name from the system list counts as missing and leads to the file read. The
     * file result is trimmed, which also strips trailing NUL characters. The result is null when
     * the file cannot be opened or read.
     */
    public static String getProcessName(final Context context) {
        // 先用Android系统API获取
        String processName = null;
        // If the service is null, the list lookup is skipped and the file read is used.
        ActivityManager act = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (act != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = act.getRunningAppProcesses();
            if (processes != null) {
                final int myPid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process != null && process.pid == myPid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        if (processName != null && !TextUtils.isEmpty(processName.trim())) {
            return processName;
        }
        // 如果Android系统API失效了，通过读取文件获取
        final int myPid = Process.myPid();
        BufferedReader reader = null;
        String name = null;
        try {
            // cmdline holds the process's arguments separated by NUL characters. For an app
            // process, the first argument is the process name.
            reader = new BufferedReader(new FileReader("/proc/" + myPid + "/cmdline"));
            name = reader.readLine();
            if (!TextUtils.isEmpty(name)) {
                name = name.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // The reader is closed whether or not the read succeeded, and a failure to
                    // close is only printed.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return name;
    }
}
