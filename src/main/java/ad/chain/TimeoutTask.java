/*
 * Fires when the waterfall's total time runs out: if neither a result nor a failure has set the
 * shared flag, it claims the flag and posts onAdFail(21) to the main thread through
 * CommonUtils.mainHandler.
 */
package ad.chain;

import com.cs.bd.commerce.util.CommonUtils;
import ad.module.model.ModuleDataItem;
import task.DelayedTask;

import java.util.concurrent.atomic.AtomicBoolean;

// Task that triggers timeout if not yet done
public final class TimeoutTask extends DelayedTask.TaskCallback {
    public final AtomicBoolean done;
    public final ModuleDataItem moduleItem;
    public final AdListenerHolder.AdEventListener listener;

    public TimeoutTask(AtomicBoolean doneFlag, int contextType, ModuleDataItem moduleItemParam, AdListenerHolder.AdEventListener listenerParam) {
        this.done = doneFlag;
        this.moduleItem = moduleItemParam;
        this.listener = listenerParam;
    }

    @Override
    public final void onTimeUp() {
        // Claiming the flag first makes OnceAdListener drop any later chain result.
        if (done.compareAndSet(false, true)) {
            long totalOvertime = moduleItem.totalOvertime;
            Runnable timeoutRunnable = new Runnable() {
                @Override
                public final void run() {
                    listener.onAdFail(21);
                }
            };
            // The handler is created on first need, before posting.
            if (CommonUtils.mainHandler == null) {
                CommonUtils.initMainHandler();
            }
            CommonUtils.mainHandler.post(timeoutRunnable);
        }
    }
}
