/*
 * Keyed event bus: each key lazily gets its own shared flow, in either a plain map or a sticky
 * map. Observers receive values through a LiveData built on that flow. Sticky and plain posts
 * never reach each other's observers.
 */
package com.cs.bd.framework.utils.flowBus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object SweetFlowBus {

    /**
     * No replay and one buffer slot that drops the oldest, so tryEmit never fails, but a value
     * posted while nothing collects is lost.
     */
    private val events = ConcurrentHashMap<Any, MutableSharedFlow<Any>>()
    private val stickyEvents = ConcurrentHashMap<Any, MutableSharedFlow<Any>>()


    private fun <T> with(objectKey: Any): MutableSharedFlow<T> {
        if (!events.containsKey(objectKey)) {
            events[objectKey] = MutableSharedFlow(
                0, 1, BufferOverflow.DROP_OLDEST
            )
        }
        // Unchecked cast: a type mismatch between poster and observer only surfaces when the value
        // is delivered.
        return events[objectKey] as MutableSharedFlow<T>
    }

    /**
     * Replay of one keeps the latest value for observers that subscribe later, and a newer post
     * replaces it.
     */
    private fun <T> withSticky(objectKey: Any): MutableSharedFlow<T> {
        if (!stickyEvents.containsKey(objectKey)) {
            stickyEvents[objectKey] = MutableSharedFlow(
                1, 1, BufferOverflow.DROP_OLDEST
            )
        }

        return stickyEvents[objectKey] as MutableSharedFlow<T>
    }


    fun <T> observe(owner: LifecycleOwner, objectKey: Any, observer: Observer<T>) {
        // Each call builds a new LiveData that collects only while it is active, here while the
        // owner is at least started.
        with<T>(objectKey).asLiveData().observe(owner, observer)
    }

    fun observe(owner: LifecycleOwner, objectKey: Any, observer: () -> Unit) {
        with<EmptyMessage>(objectKey).asLiveData().observe(owner) { observer() }
    }

    fun <T> observeForever(objectKey: Any, observer: Observer<T>) {
        with<T>(objectKey).asLiveData().observeForever(observer)
    }

    fun observeForever(objectKey: Any, observer: () -> Unit) {
        with<EmptyMessage>(objectKey).asLiveData().observeForever { observer() }
    }

    fun <T> observeSticky(owner: LifecycleOwner, objectKey: Any, observer: Observer<T>) {
        withSticky<T>(objectKey).asLiveData().observe(owner, observer)
    }

    fun observeSticky(owner: LifecycleOwner, objectKey: Any, observer: () -> Unit) {
        withSticky<EmptyMessage>(objectKey).asLiveData().observe(owner) { observer() }
    }

    fun <T> observerStickyForever(objectKey: Any, observer: Observer<T>) {
        withSticky<T>(objectKey).asLiveData().observeForever(observer)
    }

    fun observerStickyForever(objectKey: Any, observer: () -> Unit) {
        withSticky<EmptyMessage>(objectKey).asLiveData().observeForever { observer() }
    }


    /**
     * EmptyMessage is the value the no-argument observe overloads for the same key turn into a
     * plain callback.
     */
    fun post(objectKey: Any) {
        with<Any>(objectKey).tryEmit(EmptyMessage)
    }

    fun <T> post(objectKey: Any, objectValue: T) {
        with<T>(objectKey).tryEmit(objectValue)
    }

    fun postSticky(objectKey: Any) {
        withSticky<Any>(objectKey).tryEmit(EmptyMessage)
    }

    fun <T> postSticky(objectKey: Any, objectValue: T) {
        withSticky<T>(objectKey).tryEmit(objectValue)
    }


}
