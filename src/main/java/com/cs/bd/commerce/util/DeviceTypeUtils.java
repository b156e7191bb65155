/*
 * Static device checks that compute their answer on the first call and return a stored value
 * afterwards. One check tests screen size from the resource configuration. The other tests for
 * HarmonyOS by reflecting on a system class.
 */
package com.cs.bd.commerce.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public final class DeviceTypeUtils {
   public static boolean largeScreen;
   public static boolean largeScreenChecked;
   public static final boolean SDK_SUPPORTED;
   public static final boolean SDK_SUPPORTED_COMPAT;
   public static final String[] DEVICE_MODELS;
   public static Boolean harmonyCache = null;
   public static boolean logEnabled;

   static {
      SDK_SUPPORTED = true;
      String release = Build.VERSION.RELEASE;
      release.equals("4.0.4");
      SDK_SUPPORTED_COMPAT = true;
      release.equals("4.0.4");
      DEVICE_MODELS = new String[]{"m9", "M9", "mx", "MX"};
   }

   public static boolean isLargeScreen(Context context) {
      if (largeScreenChecked) {
         return largeScreen;
      } else {
         // Once the flag is set, later calls return the stored answer, so the first context's
         // configuration decides every later result. In the mask test, a size value of 4 passes
         // and 2 fails.
         largeScreenChecked = true;
         // screen size class large or above
         largeScreen = (context.getResources().getConfiguration().screenLayout & 15) >= 3;
         return largeScreen;
      }
   }

   public static boolean isHarmonyOs() {
      if (harmonyCache != null) {
         return harmonyCache;
      } else {
         // The result is true only when the class loads, its loader has no parent, and getOsBrand
         // returns exactly "harmony". If the loader check fails, the cache stays null here.
         try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Method method = clazz.getMethod("getOsBrand");
            ClassLoader loader = clazz.getClassLoader();
            System.out.println("classLoader: " + loader);
            if (loader != null && loader.getParent() == null) {
               Object invoke = method.invoke(clazz);
               harmonyCache = "harmony".equals(invoke);
            }
         } catch (Throwable ignored) {
         }

         // A thrown error or a failed loader check ends here as false, and that value is stored so
         // later calls skip the reflection.
         if (harmonyCache == null) {
            harmonyCache = false;
         }

         return harmonyCache;
      }
   }

   /**
    * Whether a permission denied without a rationale counts as denied for good on this device:
    * on HarmonyOS the rationale can't tell a first denial from "don't ask again".
    */
   public static boolean shouldTreatDeniedAsForever() {
      return isHarmonyOs();
   }
}
