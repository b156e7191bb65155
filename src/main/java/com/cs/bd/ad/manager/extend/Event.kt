/*
 * Once getContentIfNotHandled has returned the content, the flag stays set. peekContent ignores
 * the flag and always returns the content.
 */
package com.cs.bd.ad.manager.extend

/**
 * A LiveData value that is handled once: later observers get null from getContentIfNotHandled.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
