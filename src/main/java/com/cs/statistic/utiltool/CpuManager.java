/*
 * Reads device figures from kernel files and system services. Each method catches its own failures
 * and falls back to "" or 0 instead of throwing.
 */
package com.cs.statistic.utiltool;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor and memory figures of the statistics records, read from /proc and /sys.
 */
public class CpuManager {
    /**
     * Only the first core's cpufreq folder is read, so both frequencies are those of cpu0.
     */
    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

    /** The processor's maximum frequency in kHz, or "" when it can't be read. */
    public static String getMaxCpuFreq() {
        return readFirstLine(CPU_FREQ_DIR + "cpuinfo_max_freq");
    }

    /** The processor's current frequency in kHz, or "" when it can't be read. */
    public static String getCurCpuFreq() {
        return readFirstLine(CPU_FREQ_DIR + "scaling_cur_freq");
    }

    /** The device's total memory in bytes (MemTotal of /proc/meminfo), 0 when unknown. */
    public static long getTotalInternalMemorySize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // All non-digits are dropped before parsing, then kB become bytes: "MemTotal:
                    // 3882452 kB" gives 3882452 * 1024 = 3975630848.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the file has no MemTotal line or cannot be read or parsed.
        return 0;
    }

    /** The memory available to apps now, in bytes. */
    public static long getAvailableInternalMemorySize(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // availMem is already in bytes; a null manager throws inside the try and yields 0.
            return info.availMem;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The processor's name from /proc/cpuinfo ("Hardware" or "model name"), or "". */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line that matches either prefix wins, in the file's own order.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // For "Hardware\t: Qualcomm" this yields "Qualcomm"; on a line with no colon,
                    // indexOf gives -1, so the whole trimmed line is kept.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }

    public static int getNumCores() {
        // Returns the count the runtime reports now, which can change while the process runs.
        return Runtime.getRuntime().availableProcessors();
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file also gives "", the same as a read failure.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
