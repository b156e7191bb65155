/*
 * onStart receives a Context and onStop does not, so an implementation has to keep whatever it
 * needs between the two calls.
 */
package provider;

import android.content.Context;

/** An ad config source: its type, start and stop, and when its config was last saved. */
public interface ConfigProvider {
    void onStart(Context context);

    void onStop();

    long getSmaatoSaveTime(Context context);

    int getType();
}
