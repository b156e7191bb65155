/*
 * Maps each non-empty type string to one AlarmAction, created on the first request for that type
 * and returned from the map afterwards. getInstance shares one registry per process.
 */
package com.cs.bd.commerce.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Hands out one AlarmAction per alarm type and reuses it for later requests of that type.
 */
public final class AlarmRegistry {
   public static AlarmRegistry instance;
   public final Context appContext;
   public final HashMap<String, AlarmAction> alarmCache = new HashMap<>();

   public AlarmRegistry(Context context) {
      this.appContext = context.getApplicationContext();
   }

   public static AlarmRegistry getInstance(Context context) {
      if (instance == null) {
         instance = new AlarmRegistry(context);
      }

      return instance;
   }

   public final AlarmAction getAlarm(String type) {
      // A null or empty type returns null without touching the map.
      if (TextUtils.isEmpty(type)) {
         return null;
      } else {
         // The lock makes lookup and insert one step, so callers racing on one type share one
         // object. For example, package p.q with type sync gives the action
         // p.q.commerce.action.alarm.sync.
         synchronized(this.alarmCache) {
            AlarmAction alarm = this.alarmCache.get(type);
            if (alarm == null) {
               alarm = new AlarmAction(this.appContext, this.appContext.getPackageName() + ".commerce.action.alarm." + type);
               this.alarmCache.put(type, alarm);
            }

            return alarm;
         }
      }
   }
}
