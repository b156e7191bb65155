/*
 * Stores and reads the save time of one remote config as a millisecond timestamp in the SDK's
 * shared preferences. It serves as the ConfigTimeStore that decides when that config is fetched
 * again.
 */
package ad.condition;

import android.content.Context;

import config.ConfigTimeStore;
import prefs.PrefsHolder;
import storage.PreferenceStore;

/**
 * Keeps when the Amazon ad config was last saved.
 */
public final class ExistFunction implements ConfigTimeStore {
    @Override
    public void saveControlConfigTime(Context context) {
        PreferenceStore store = PrefsHolder.getInstance(context).preferences;
        store.putLong("ad_sdk_amazon_cfg_save_time", System.currentTimeMillis());
        store.commit();
    }

    @Override
    public long getControlConfigTime(Context context) {
        // Gives -1 when nothing was saved. BaseRequestTask treats any value not above 0 as no
        // recent save.
        return PrefsHolder.getInstance(context).preferences.getLong("ad_sdk_amazon_cfg_save_time", -1L);
    }
}
