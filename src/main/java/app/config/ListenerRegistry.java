/*
 * Keeps a list of listeners and hands each argument array to every one of them through the
 * subclass's deliver. The last arguments dispatched are remembered, so a listener that registers
 * later gets them replayed at once. A read/write lock guards the list during dispatch and
 * registration.
 */
package app.config;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ListenerRegistry<ListenerType> {
    public final ArrayList listeners = new ArrayList();
    public final boolean dispatchOnRegister = true;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * The EMPTY_ARRAY sentinel is compared by identity and means nothing has been dispatched yet;
     * calling notifyListeners() with no arguments passes a fresh empty array, which does count as
     * a dispatch.
     */
    public Object[] lastArgs = EMPTY_ARRAY;
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract void deliver(ListenerType listener, Object[] args);

    public final void notifyListeners(Object ... args) {
        lock.readLock().lock();
        try {
            lastArgs = args;
            for (Object listener : listeners) {
                deliver((ListenerType) listener, args);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public final void register(ListenerType listener) {
        // Null listeners are ignored, and so are duplicates found by the contains check under the
        // read lock.
        if (listener == null) return;

        lock.readLock().lock();
        boolean contains;
        try {
            contains = listeners.contains(listener);
        } finally {
            lock.readLock().unlock();
        }
        if (contains) {
            return;
        }

        lock.writeLock().lock();
        try {
            listeners.add(listener);
            // Late registrants immediately receive the last dispatched arguments
            if (dispatchOnRegister && lastArgs != EMPTY_ARRAY) {
                deliver(listener, lastArgs);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


}
