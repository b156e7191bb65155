/*
 * Runnable bound to a Context whose kind code picks the work. Kind 0 passes the context to
 * ProfileInstallerInitializer.installProfile, and any other kind passes it to the static
 * showRewardAd method of a listener class.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.cs.bd.business.ad.strategy.ColdStartHomeAdStrategy$performLoadIntersAd$adProxyListener$1;

public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstallerInitializer.installProfile(this.context);
                return;
            default:
                ColdStartHomeAdStrategy$performLoadIntersAd$adProxyListener$1.showRewardAd(this.context);
                return;
        }
    }
}
