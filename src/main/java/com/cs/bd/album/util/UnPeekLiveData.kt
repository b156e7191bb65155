/*
 * Counts every setValue and wraps each observer so that it forwards only values set after the
 * count it saw when it subscribed.
 */
package com.cs.bd.album.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData that does not replay: an observer gets only the values set after it started
 * observing, never the one already held.
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {

    /**
     * Incremented before each set. postValue ends in setValue on the main thread, so it is counted
     * as well.
     */
    private var version = 0

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val observedFrom = version
        val wrapper = Observer<T> { value ->
            if (version > observedFrom) {
                observer.onChanged(value)
            }
        }
        // Maps the caller's observer to its wrapper so that removeObserver can find it. Observing
        // with the same observer again replaces the mapping.
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            // When the argument is not a key, any entry whose wrapper is that very object is
            // dropped before the argument is removed directly.
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }
}
