/*
 * Receives the upload response from ResultLoader, reads its code and message without acting on
 * them, and ignores the finish notification.
 */
package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.asyncload.ResultLoader;

import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;

public final class EventUploadCallback implements ResultLoader.LoadCallback {
    @Override
    public void onResult(@Nullable Object result) {
        EventUpResponse response = (EventUpResponse) result;
        // A null result, such as after a failed or timed-out load, is skipped.
        if (response == null) {
            return;
        }
        response.getCode();
        response.getMessage();
    }

    @Override
    public void onFinished(@NonNull Object ignored) {}
}
