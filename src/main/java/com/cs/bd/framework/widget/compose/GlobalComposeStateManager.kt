/*
 * Keeps one process-wide GlobalComposeState in a StateFlow, starting from defaults; callers only
 * read state and change it through setState.
 */
package com.cs.bd.framework.widget.compose

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object GlobalComposeStateManager {
    private val mGlobalState = MutableStateFlow(GlobalComposeState())
    val state: StateFlow<GlobalComposeState> = mGlobalState

    fun setState(newState: (GlobalComposeState) -> GlobalComposeState) {
        // The updater gets the current value and its result replaces it.
        mGlobalState.value = newState(mGlobalState.value)
    }
}
