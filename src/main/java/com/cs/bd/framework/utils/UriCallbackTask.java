/*
 * A Runnable that holds a mode and three untyped values. When run in mode 0, it resolves a URI
 * string via UriUtil. In any other mode, it reports a failure to a Retrofit Callback. The type of
 * each field depends on the mode, so callers must pass values that match it.
 */
package com.cs.bd.framework.utils;

import android.content.Context;

import retrofit2.Callback;
import retrofit2.ll1llI11l$l1ll11lI1Il_2$l1ll11lI1Il;

public final class UriCallbackTask implements Runnable {
   public final Object context;
   public final Object data;
   public final int mode;
   public final Object listener;

   public UriCallbackTask(int mode, Object data, Object context, Object listener) {
      this.mode = mode;
      this.data = data;
      this.context = context;
      this.listener = listener;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      Object listener = this.listener;
      Object context = this.context;
      Object data = this.data;
      // Every cast below follows the mode. Arguments passed in the wrong order throw
      // ClassCastException only when run executes, not at construction.
      switch (mode) {
         case 0: {
            UriUtil.resolveUri((String) data, (Context) context, (UriUtil.IGetUriListener) listener);
            break;
         }
         default: {
            // Delivers a failure to the callback on behalf of the owning call
            ll1llI11l$l1ll11lI1Il_2$l1ll11lI1Il holder = (ll1llI11l$l1ll11lI1Il_2$l1ll11lI1Il) data;
            Callback callback = (Callback) context;
            Throwable throwable = (Throwable) listener;

            callback.onFailure(holder.this$0, throwable);
            break;
         }
      }
   }
}
