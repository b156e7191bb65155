/*
 * Holds the fixed description text shown by Compose-based UI.
 */
package com.cs.bd.common.constant

object ComposeUi {
    const val DEFAULT_DESCRIPTION = "Powered by Compose"
}
