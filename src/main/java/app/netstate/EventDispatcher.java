/*
 * Keeps a sink and a list of ConnectionState entries, and lets a StateVisitor see each entry in
 * turn.
 */
package app.netstate;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher implements Lifecycle2 {
    /**
     * Copy-on-write, so visitAll walks a snapshot: entries added or removed during a visit are not
     * seen, and no ConcurrentModificationException arises.
     */
    public final CopyOnWriteArrayList listeners;
    public final OwnerRef ownerRef = new OwnerRef(this);
    public final EventSink sink;

    public interface StateVisitor {
        void onStateUpdate(ConnectionState state);
    }

    public EventDispatcher(EventSink sink) {
        this.sink = sink;
        this.listeners = new CopyOnWriteArrayList();
    }

    public final void visitAll(StateVisitor stateVisitor) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            // Every element must be a ConnectionState, or the cast throws.
            stateVisitor.onStateUpdate((ConnectionState) it.next());
        }
    }
}
