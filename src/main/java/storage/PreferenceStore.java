/*
 * The editor is made once, so writes from every user of a store build up until one of them calls
 * commit or apply.
 */
package storage;

import android.content.SharedPreferences;

/**
 * Shared preferences with one editor: writes go through raw (or putLong) and land on commit or
 * apply.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor raw;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.raw = preferences.edit();
    }

    public void putLong(String key, long value) {
        raw.putLong(key, value);
    }

    /**
     * Reads saved values only: a putLong that has not yet been committed or applied is not seen
     * here.
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void commit() {
        raw.commit();
    }

    public void apply() {
        raw.apply();
    }
}
