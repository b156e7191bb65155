/*
 * Finds the name of the current process and caches it in a static field. It first looks for this
 * process id in ActivityManager's list of running app processes. Only when no entry matches does
 * it run ps for the pid and parse the output.
 */
package com.cs.bd.commerce.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public final class ProcessNameUtils {
   public static String processNameCache;
   public static Long lastLoadTime;

   public static String getProcessName(Context context) {
      if (processNameCache == null) {
         int pid = android.os.Process.myPid();
         ActivityManager manager = (ActivityManager)context.getSystemService("activity");
         List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
         String processName = null;
         boolean found = false;
         if (list != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
               ActivityManager.RunningAppProcessInfo info = iterator.next();
               if (info.pid == pid) {
                  processName = info.processName;
                  found = true;
                  break;
               }
            }
         }

         if (!found) {
            // Fall back to the last column of the second line of "ps <pid>"
            BufferedReader reader = null;
            Process process = null;
            try {
               process = Runtime.getRuntime().exec("ps " + pid);
               reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
               // The first line read is skipped as a header, and a missing line at either read
               // leaves the name null. For example, a second line that ends in a process name
               // yields that name as the last whitespace-split token.
               if (reader.readLine() != null) {
                  String line = reader.readLine();
                  if (line != null) {
                     String[] parts = line.split("\\s+", Integer.MAX_VALUE);
                     processName = parts[parts.length - 1];
                  }
               }
            } catch (Throwable e) {
               // A failure to start ps or read its output is printed and leaves the name null. The
               // finally block closes the reader and destroys the process either way.
               e.printStackTrace();
            } finally {
               if (reader != null) {
                  try {
                     reader.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }

               if (process != null) {
                  process.destroy();
               }
            }
         }

         // A null result is stored too, so the next call repeats both lookups.
         processNameCache = processName;
      }

      return processNameCache;
   }
}
