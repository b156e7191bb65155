/*
 * Forwards each event of the given lifecycle to a callback while the composable stays in
 * composition. The observer is held in an effect keyed on the lifecycle.
 */
package com.cs.bd.framework.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun LifecycleEffect(
    lifecycle: Lifecycle,
    onLifecycleEvent: (Lifecycle.Event) -> Unit = {},
) {
    DisposableEffect(lifecycle) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            onLifecycleEvent(event)
        }
        lifecycle.addObserver(lifecycleObserver)
        // Removing the observer on dispose, or when a new lifecycle restarts the effect, stops it
        // outliving the composable.
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
