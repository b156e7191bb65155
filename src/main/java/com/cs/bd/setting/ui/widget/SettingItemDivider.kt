/*
 * Draws a thin full-width horizontal rule that separates setting items, plus a preview of it for
 * the IDE's preview pane.
 */
package com.cs.bd.setting.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Half a dp tall and filled with black at 8% alpha, so it shows as a faint line over whatever
 * background lies beneath.
 */
@Composable
internal fun SettingItemDivider() =
        Spacer(
                Modifier.fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color.Black.copy(alpha = 0.08f))
        )

/**
 * Renders the divider alone in the Compose preview pane.
 */
@Composable
@Preview
private fun SettingItemDividerPreview() = SettingItemDivider()
