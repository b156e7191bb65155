package adconfig;

import android.content.Context;

public interface ResultCallback {
    /**
     * Counts one request of the dilute position for the device's advertising id, with the
     * caller's context.
     */
    void saveReqCount(Context context, int dilutePosition, String gaid);
}
