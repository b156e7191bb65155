/*
 * Keeps the latest state in a StateFlow and queues effects in a buffered channel, so quick state
 * changes merge into the newest state while each effect reaches one collector once.
 */
package com.cs.bd.framework.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model of a screen with one state [S] and one-off side effects [E]: the screen collects
 * [states] and consumes each effect once through [effects].
 */
open class MviSEViewModel<S, E>(initialState: S) : ViewModel() {

    private val _states = MutableStateFlow(initialState)
    val states: StateFlow<S> = _states.asStateFlow()

    /**
     * Buffered, so effects sent while nothing collects, such as during a rotation, wait until the
     * screen collects again.
     */
    private val _effects = Channel<E>(Channel.BUFFERED)
    val effects: Flow<E> = _effects.receiveAsFlow()

    protected fun setState(reducer: (S) -> S) {
        // update applies the reducer atomically and retries it if another thread changed the state
        // in between.
        _states.update(reducer)
    }

    protected fun sendEffect(effect: E) {
        // Launched in viewModelScope so callers need not suspend; once the view model is cleared,
        // pending sends are cancelled.
        viewModelScope.launch { _effects.send(effect) }
    }
}
