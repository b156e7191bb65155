/*
 * Two methods: saveControlConfigTime records the time, and getControlConfigTime reads it back.
 */
package config;

import android.content.Context;

/**
 * Where a remote config's last save time is kept, so that its request is not repeated too often.
 */
public interface ConfigTimeStore {
    void saveControlConfigTime(Context context);

    long getControlConfigTime(Context context);
}
