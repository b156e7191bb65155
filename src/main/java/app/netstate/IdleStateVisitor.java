/*
 * Visitor that ignores its int and Bundle; onStateUpdate only calls getClass, which throws if the
 * state is null.
 */
package app.netstate;

import android.os.Bundle;

public final class IdleStateVisitor implements EventDispatcher.StateVisitor {
    public IdleStateVisitor(int i, Bundle bundle) {
    }

    @Override
    public final void onStateUpdate(ConnectionState connectionStateChecking) {
        connectionStateChecking.getClass();
    }
}
