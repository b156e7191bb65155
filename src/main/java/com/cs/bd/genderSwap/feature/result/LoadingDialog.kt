/*
 * Shows a loading indicator inside a Modal controlled by the caller's ModalState. A Lottie
 * animation is loaded from the app's assets, its progress loops forever, and both values feed one
 * LottieAnimation centred in a small translucent box.
 */
package com.cs.bd.genderSwap.feature.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cs.bd.framework.widget.compose.Modal
import com.cs.bd.framework.widget.compose.ModalState

@Composable
fun LoadingDialog(modalState: ModalState) {
    Modal(state = modalState) {
        // The composition is null until the asset has loaded; both the progress animation and
        // LottieAnimation accept null, so nothing is drawn until then.
        val composition = rememberLottieComposition(LottieCompositionSpec.Asset("lottie/loading/loading.json"))
        // IterateForever means the progress never finishes, so the dialog stays animated until the
        // Modal is hidden through modalState.
        val progress = animateLottieCompositionAsState(
            composition = composition.value,
            iterations = LottieConstants.IterateForever
        )
        // The background is black at half opacity (alpha 0x80), with 12dp rounded corners, behind
        // a 30dp animation.
        Box(
            modifier = Modifier
                .systemBarsPadding()
                .size(72.dp)
                .background(
                    color = Color(0x80000000),
                    RoundedCornerShape(12.dp)
                )
                .align(Alignment.Center),
            contentAlignment = Alignment.Center
        ) {
            // The progress state is read only inside the lambda, so each animation frame is read
            // at draw time rather than being passed as a plain value.
            LottieAnimation(
                composition = composition.value,
                progress = { progress.value },
                modifier = Modifier.size(30.dp)
            )
        }
    }
}
