/*
 * Visitor that ignores its int and Bundle; onStateUpdate only calls getClass, which throws if the
 * state is null.
 */
package app.netstate;

import android.os.Bundle;

public final class IdleStateVisitorTwo implements EventDispatcher.StateVisitor {
    public IdleStateVisitorTwo(int i, Bundle bundle) {
    }

    @Override
    public final void onStateUpdate(ConnectionState connectionStateIdle) {
        connectionStateIdle.getClass();
    }
}
