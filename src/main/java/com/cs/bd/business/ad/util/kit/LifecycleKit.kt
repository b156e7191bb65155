/*
 * Lifecycle helpers that run a block against a weakly held activity only while it is at least
 * STARTED.
 */
package com.cs.bd.business.ad.util.kit

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

internal fun LifecycleOwner.isStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

internal fun WeakReference<Activity>.runOnStarted(block: (Activity) -> Unit) {
    val data = get()
    if (data != null) {
        // Activities that are not a LifecycleOwner get the block unconditionally, and a cleared
        // reference runs nothing.
        if (data !is LifecycleOwner || data.isStarted()) {
            block(data)
        }
    }
}
