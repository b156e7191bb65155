/*
 * Visitor whose constructor ignores its holder; onStateUpdate only calls getClass, which throws on
 * a null state.
 */
package app.netstate;

import app.core.ContextHolder;

public final class ContextStateVisitor implements EventDispatcher.StateVisitor {
    public ContextStateVisitor(ContextHolder holder) {
    }

    @Override
    public final void onStateUpdate(ConnectionState state) {
        state.getClass();
    }
}
