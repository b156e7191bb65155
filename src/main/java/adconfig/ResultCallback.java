package adconfig;

import android.content.Context;

public interface ResultCallback {
    /**
     * Receives a total count and free-form info, together with the caller's context.
     */
    void onResult(Context context,int totalCount,String info);
}
