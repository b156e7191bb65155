package multiprocess;

import android.content.SharedPreferences;

/**
 * The store behind a MultiprocessSharedPreferences: the process's own preferences in the
 * provider's process (HttpMethods), the provider everywhere else (AppConstants).
 */
public interface DiluteStore extends SharedPreferences {
}
