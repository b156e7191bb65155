/*
 * Shows a full-screen modal that reports an effect failure and offers one button that calls
 * onRetry. The caller's ModalState decides whether the modal is shown, and Modal animates the
 * change. Inside, a dimmed backdrop centers a rounded dark card holding the message and the
 * button.
 */
package com.cs.bd.genderSwap.feature.faceAnalyze

import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.common.R
import com.cs.bd.flavors.R as FlavorsR
import com.cs.bd.framework.widget.compose.Modal
import com.cs.bd.framework.widget.compose.ModalState
import com.cs.bd.framework.widget.compose.ModalValue

@Preview
@Composable
private fun PreviewRetryDialog() {
    // Starts in ModalValue.Show so the preview renders the open dialog; onRetry keeps its empty
    // default.
    RetryDialog(ModalState(ModalValue.Show))
}

@Composable
fun RetryDialog(modalState: ModalState, onRetry: () -> Unit = {}) {
    // The enter and exit animations are combined with +, so fading and the size change run
    // together.
    Modal(
        state = modalState,
        enter = fadeIn() + expandIn(),
        exit = shrinkOut() + fadeOut(),
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xB3000000))
                .systemBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF202020), RoundedCornerShape(16.dp))
                    .padding(vertical = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.effect_failure_tip),
                    style = TextStyle(Color.White, fontSize = 16.sp)
                )

                Box(
                    Modifier
                        .padding(top = 30.dp)
                        .height(48.dp)
                        .background(
                            colorResource(FlavorsR.color.color_bg_button),
                            RoundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 21.dp)
                        .clickable(onClick = onRetry),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.effect_failure_ok),
                        style = TextStyle(
                            Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
    }
}
