/*
 * Adapts a ViewCompat OnUnhandledKeyEventListenerCompat to the platform
 * View.OnUnhandledKeyEventListener. It passes each view and key event straight through and returns
 * the listener's handled flag.
 */
package androidx.core.view;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyEventForwarder implements View.OnUnhandledKeyEventListener {

	public final ViewCompat.OnUnhandledKeyEventListenerCompat listener;

	public UnhandledKeyEventForwarder(ViewCompat.OnUnhandledKeyEventListenerCompat listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onUnhandledKeyEvent(View v, KeyEvent event) {
		return listener.onUnhandledKeyEvent(v, event);
	}
}
