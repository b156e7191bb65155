/*
 * Builds PendingIntents with flags chosen by SDK level. Broadcasts get fixed flags, while
 * activities keep the caller's flags and gain one extra bit on API 31 and later.
 */
package com.cs.bd.commerce.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat {
   public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
      int flags;
      if (Build.VERSION.SDK_INT >= 31) {
         // The value on API 31 and later is the pre-31 value plus the bit getActivity adds:
         // 134217728 + 33554432 = 167772160.
         flags = 167772160;
      } else {
         flags = 134217728;
      }

      return PendingIntent.getBroadcast(context, requestCode, intent, flags);
   }

   public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
      return Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(context, requestCode, intent, flags | 33554432) : PendingIntent.getActivity(context, requestCode, intent, flags);
   }
}
