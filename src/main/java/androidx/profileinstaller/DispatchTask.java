/*
 * Runnable that carries a target, an index and a payload, and dispatches by kind. Kind 0 delivers
 * the index and payload to a DeviceProfileWriter. Any other kind treats the target as a set of
 * queue entries and invokes the payload message on the listener of each entry that is not
 * released.
 */
package androidx.profileinstaller;

import queue.AdLoadQueue;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchTask implements Runnable {
    public final Object target;
    public final int kind;
    public final int index;
    public final Object payload;

    public DispatchTask(int index, Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DeviceProfileWriter.deliverResult((DeviceProfileWriter) this.target, this.index, this.payload);
                return;
            default:
                int index = this.index;
                AdLoadQueue.QueueMessage message = (AdLoadQueue.QueueMessage) this.payload;
                // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed
                // during the callbacks do not disturb this loop.
                for (AdLoadQueue.QueueEntry queueEntry : (CopyOnWriteArraySet<AdLoadQueue.QueueEntry>) this.target) {
                    if (!queueEntry.released) {
                        // An index of -1 records no flag, but the entry is still marked and
                        // notified.
                        if (index != -1) {
                            queueEntry.flagsBuilder.flags.append(index, true);
                        }
                        queueEntry.needsIterationFinishedEvent = true;
                        message.invoke(queueEntry.listener);
                    }
                }
                return;
        }
    }
}
