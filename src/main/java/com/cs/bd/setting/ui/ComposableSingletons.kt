package com.cs.bd.setting.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas used by the setting page.
 */
internal object ComposableSingletons {
    /**
     * The lambda is stored once in an object, so every list that uses it shares one instance
     * instead of allocating a new one.
     */
    internal object SettingPageKt {
        // Vertical gap item for the setting list
        internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(12.dp))
        }
    }
}
