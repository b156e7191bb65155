package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context wrapper which is able to retrieve {@link Activity} from the context.
 */
public abstract class ActivityContextWrapper extends ContextWrapper {

  /**
   * Obtains {@link Activity} from the context.
   *
   * @param context may be {@link ActivityContextWrapper} or {@link Activity}.
   *
   * @return {@link Activity} instance or null.
   */
  public static Activity getActivity(Context context) {
    // A null context, or any other Context type, yields null.
    if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ActivityContextWrapper) {
      return ((ActivityContextWrapper) context).getActivity();
    } else {
      return null;
    }
  }

  /**
   * Unwraps the {@link Context}.
   *
   * @param context may be {@link ActivityContextWrapper} or {@link Activity}.
   *
   * @return {@link Activity} instance, or the given context.
   */
  public static Context unwrapContext(Context context) {
    if (context instanceof Activity) {
      return context;
    }
    // A wrapper without an Activity falls through, and the wrapper itself is returned.
    if (context instanceof ActivityContextWrapper) {
      final Activity activity = ((ActivityContextWrapper) context).getActivity();
      if (activity != null) {
        return activity;
      }
    }
    return context;
  }

  protected ActivityContextWrapper() {
    // No base context is attached here. Subclasses supply the Activity through getActivity.
    super(null);
  }

  public abstract boolean shouldUseActivity();

  /**
   * Subclasses override this method. The default has no Activity.
   */
  public Activity getActivity() {
    return null;
  }

  public Context getContext() {
    Activity activity = getActivity();
    // Falls back to this wrapper when the subclass opts out or has no Activity yet.
    if (!shouldUseActivity() || activity == null) {
      return this;
    }
    return activity;
  }
}
