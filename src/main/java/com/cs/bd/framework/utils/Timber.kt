/*
 * Keeps a list of planted trees and passes each message to all of them.
 */
package com.cs.bd.framework.utils

import android.util.Log

/**
 * Lazy logging: messages are built only when a tree is planted (common_init plants the
 * DebugTree in loggable builds).
 */
object Timber {

    private val trees = mutableListOf<DebugTree>()

    fun plant(tree: DebugTree) {
        synchronized(trees) { trees.add(tree) }
    }

    fun v(tag: String, msg: () -> String) {
        log(Log.VERBOSE, tag, msg)
    }

    fun e(tag: String, msg: () -> String) {
        log(Log.ERROR, tag, msg)
    }

    private fun log(priority: Int, tag: String, msg: () -> String) {
        // Copies the list under the lock, so a tree can be planted while a message is being
        // logged.
        val planted = synchronized(trees) { trees.toList() }
        // With no tree planted, returns before calling msg, so building the message costs nothing.
        if (planted.isEmpty()) return
        val message = msg()
        planted.forEach { it.log(priority, tag, message) }
    }

    open class DebugTree {
        open fun log(priority: Int, tag: String, message: String) {
            // Writes at the priority it is given, for example Log.ERROR when called from e().
            Log.println(priority, tag, message)
        }
    }
}
