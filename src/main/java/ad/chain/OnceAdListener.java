/*
 * Guards the outcome of a waterfall started by AdChainLoader.loadWithTimeout. It shares its done
 * flag with TimeoutTask, so fail and finish from the chain race the timer, and only the first to
 * set the flag is delivered. Progress and user events such as clicks, shows, rewards and video
 * play are not filtered.
 */
package ad.chain;

import ad.state.AdInfoBean;
import com.cs.bd.commerce.util.CommonUtils;
import ad.module.model.ModuleDataItem;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

// Forwards events to the wrapped listener; fail and finish reach it at most once.
public final class OnceAdListener implements AdListenerHolder.AdEventListener {
    public final AdListenerHolder.AdEventListener listener;
    /**
     * Owned jointly with TimeoutTask; once true, later fail and finish calls are dropped without
     * notice.
     */
    public final AtomicBoolean done;
    /**
     * Replaces the success argument of onAdInfoFinish; loadWithTimeout sets it from isLast.
     */
    public final boolean finishFlag;

    public OnceAdListener(AdListenerHolder.AdEventListener target, AtomicBoolean doneFlag, int contextType, boolean flag) {
        this.listener = target;
        this.done = doneFlag;
        this.finishFlag = flag;
    }

    @Override
    public final void onAdClicked(Object adData) {
        listener.onAdClicked(adData);
    }

    @Override
    public final void onAdClosed(Object adData) {
        listener.onAdClosed(adData);
    }

    @Override
    public final void onAdFail(int errorCode) {
        // compareAndSet checks and claims the flag in one atomic step, so even across threads only
        // one caller gets through.
        if (done.compareAndSet(false, true)) {
            AdListenerHolder.AdEventListener target = listener;
            if (target != null) {
                target.onAdFail(errorCode);
            }
        }
    }

    @Override
    public final void onAdInfoFinish(boolean success, AdInfoBean adInfo) {
        if (done.compareAndSet(false, true)) {
            if (CommonUtils.debug && (adInfo != null ? adInfo.callback : null) != null) {
                int state = adInfo.state;
            }
            AdListenerHolder.AdEventListener target = listener;
            if (target != null) {
                // The incoming success value is ignored in favor of finishFlag, so a chain that
                // reports false still reaches the target with isLast.
                target.onAdInfoFinish(finishFlag, adInfo);
            }
            if (CommonUtils.debug) {
                Objects.toString(adInfo);
                Objects.toString(target);
            }
        }
    }

    @Override
    public final void onAdRevenueFetched(Object data) {
        listener.onAdRevenueFetched(data);
    }

    @Override
    public final void onAdShowed(Object data) {
        listener.onAdShowed(data);
    }

    @Override
    public final void onRequest(ModuleDataItem moduleDataItem) {
        listener.onRequest(moduleDataItem);
    }

    @Override
    public final void onRewardGained(Object reward) {
        listener.onRewardGained(reward);
    }

    @Override
    public final void onVideoPlayFinish(Object adData) {
        listener.onVideoPlayFinish(adData);
    }

    @Override
    public final void onVideoPlayStart(Object adData) {
        listener.onVideoPlayStart(adData);
    }
}
