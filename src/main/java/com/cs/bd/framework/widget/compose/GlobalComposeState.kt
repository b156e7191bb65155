/*
 * Holds app-wide Compose UI flags; the bottom bar starts enabled.
 */
package com.cs.bd.framework.widget.compose

data class GlobalComposeState(val enableBottomBar: Boolean = true)
