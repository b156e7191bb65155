/*
 * Part of the TopOn/AnyThink stand-in (see StandInAds), not the vendor's code: the load of one
 * placement, answering on the main thread with the ad (its slot's eCPM in US dollars) or no fill.
 */
package adstandin;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public final class TopOnPlacement {

    public interface Callback {
        void onLoaded(ATAdInfo info);

        void onFailed(AdError error);
    }

    private ATAdInfo info;

    public void load(Context context, String placementId, final Callback callback) {
        final StandInAds.Slot slot = StandInAds.slot(context, "topon", placementId);
        StandInAds.post(() -> {
            if (slot.fill) {
                info = new ATAdInfo(Double.parseDouble(slot.ecpm));
                callback.onLoaded(info);
            } else {
                info = null;
                callback.onFailed(new AdError("204", "no fill"));
            }
        });
    }

    /** The loaded ad, or null. */
    public ATAdInfo info() {
        return info;
    }

    public ATAdStatusInfo status() {
        return new ATAdStatusInfo(info != null);
    }
}
