/*
 * Draws a modal bottom sheet with one message and one button, both picked by isDeniedForever. The
 * caller owns sheetState, so it decides when the sheet opens; ShowPermissionSheetCollector, for
 * example, calls show() on it. Each click only calls the matching callback: this composable never
 * hides the sheet, so closing it after a tap is up to the callbacks or the user's swipe. Because
 * the flag is read on every recomposition, a change in isDeniedForever switches text and action
 * together while the sheet is open.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.common.R as CommonR
import com.cs.bd.flavors.R

/**
 * The storage permission sheet of the result screen, as the album's permission sheets show it:
 * a denied permission offers to ask again, one denied forever offers the system settings.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PermissionDeniedBottomSheet(
    sheetState: ModalBottomSheetState,
    isDeniedForever: Boolean,
    onRetry: () -> Unit,
    onNavToSetting: () -> Unit,
) {
    // The layout's main content is an empty lambda, so this composable adds only the sheet and its
    // scrim; the 24 dp top corners round the sheet itself.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        sheetContent = {
            Column(Modifier.fillMaxWidth().padding(24.dp)) {
                // Denied forever shows the settings text, otherwise the permission description;
                // both strings come from the common module's resources.
                Text(
                    text = stringResource(
                        if (isDeniedForever) CommonR.string.album_permission_setting_label
                        else CommonR.string.album_permission_desc
                    ),
                    style = TextStyle(color = Color(0xFF222222), fontSize = 15.sp)
                )
                // Padding comes before size, background and clickable, so the 56 dp gap above
                // stays transparent and not tappable; the 22 dp radius is half the 44 dp height,
                // which gives a pill.
                Box(
                    Modifier
                        .padding(top = 56.dp)
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(colorResource(R.color.color_bg_button), RoundedCornerShape(22.dp))
                        .clickable(onClick = if (isDeniedForever) onNavToSetting else onRetry),
                    contentAlignment = Alignment.Center
                ) {
                    // The label follows the same flag as the click, so the text always matches the
                    // callback a tap runs.
                    Text(
                        text = stringResource(
                            if (isDeniedForever) CommonR.string.album_permission_setting_button
                            else CommonR.string.album_permission_button
                        ),
                        style = TextStyle(color = Color.White, fontSize = 16.sp)
                    )
                }
            }
        }
    ) {}
}
