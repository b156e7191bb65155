/*
 * Shows the chosen image on a black screen while the view model runs face detection on it. On
 * entering composition it posts a screen-view statistic, starts detection and collects the view
 * model's one-shot effects, which either navigate to the swap result screen or call
 * showUnlockPanel. A looping Lottie animation covers the image only while isShowAnime is true.
 * RetryDialog is driven by retryModalState, and confirming it hides the dialog and calls getResult
 * with the same context and lifecycle owner that detection received.
 */
package com.cs.bd.genderSwap.feature.faceAnalyze

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cs.bd.business.statistic.Art104
import com.cs.bd.common.R
import com.cs.bd.genderSwap.feature.LocalNavController
import com.cs.bd.genderSwap.feature.result.navigateToSwapResultScreen
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun FaceAnalyzeRoot(
    imgPath: String,
    showUnlockPanel: () -> Unit = {}
) {
    val viewModel: FaceAnalyzeViewModel = viewModel()
    val systemUiController = rememberSystemUiController()
    // The status bar takes the background colour, and darkIcons is derived from its luminance:
    // black has luminance 0, which is not above 0.5, so the icons stay light. A light uiColor
    // would switch them to dark.
    val uiColor = Color.Black
    // This call sits in the composable body rather than in an effect, so it runs again on every
    // recomposition.
    systemUiController.setStatusBarColor(
        color = uiColor,
        darkIcons = uiColor.luminance() > 0.5f
    )
    val navController = LocalNavController.current
    val context = LocalContext.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    // Keyed on Unit, so the block runs once each time the screen enters composition and not on
    // recomposition; a new imgPath passed while the screen stays composed does not start detection
    // again.
    LaunchedEffect(Unit) {
        Art104.post104(
            operationCode = "face_scan_view",
            tabCategory = "4",
        )
        viewModel.faceDetect(context, lifecycleOwner, imgPath)
    }

    // launchIn(this) collects in the effect's coroutine scope, so collection is cancelled when the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effects
            .onEach {
                when (it) {
                    is FaceAnalyzeViewModel.FaceAnalyzeEffects.NavToResult -> {
                        navigateToSwapResultScreen(
                            navController,
                            desireGender = it.desireGender,
                            originPath = it.originPath,
                            swapResultPath = it.resultPath
                        )
                    }

                    FaceAnalyzeViewModel.FaceAnalyzeEffects.ShowUnlockPanel -> {
                        showUnlockPanel()
                    }
                }
            }
            .launchIn(this)
    }

    BackHandler(enabled = false) { }

    val isShowAnime = viewModel.isShowAnime

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(uiColor)
            .systemBarsPadding()
    ) {
        // Both guidelines sit at 10 percent of the area left after system bar padding. On 800dp of
        // remaining height the band runs from 80dp to 720dp, and the image and the animation both
        // fill exactly that band.
        val upSize = 0.1f
        val downSize = 0.1f
        val upGuideLine = createGuidelineFromTop(upSize)
        val downGuideLine = createGuidelineFromBottom(downSize)
        val (imgView, textView, animeView) = createRefs()
        // allowHardware(false) makes Coil decode a software bitmap, and crossfade fades the image
        // in once it has loaded.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imgPath)
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentScale = ContentScale.Fit
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(imgView) {
                    top.linkTo(upGuideLine)
                    bottom.linkTo(downGuideLine)
                    centerHorizontallyTo(parent)
                    height = Dimension.fillToConstraints
                }
        )

        Text(
            text = stringResource(id = R.string.DC_animal_analysing_face),
            modifier = Modifier.constrainAs(textView) {
                // The label sits 13dp below the lower guideline, inside the bottom 10 percent
                // strip, so it never overlaps the image band.
                top.linkTo(downGuideLine, 13.dp)
                centerHorizontallyTo(parent)
            },
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp
            )
        )

        // The composition and its progress are remembered even while the animation is hidden, so
        // the progress keeps looping and the animation appears mid-loop once isShowAnime turns
        // true.
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.Asset("lottie/faceAgingAnalyze/data.json"),
            imageAssetsFolder = "lottie/faceAgingAnalyze/images"
        )
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever,
        )
        // The animation is declared after the image, so it draws on top of the image in the same
        // band.
        if (isShowAnime) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(animeView) {
                        top.linkTo(upGuideLine)
                        bottom.linkTo(downGuideLine)
                        centerHorizontallyTo(parent)
                        height = Dimension.fillToConstraints
                    },
                contentScale = ContentScale.FillBounds
            )
        }
    }

    // Confirming the dialog hides it before retrying, so the same state can show it again if
    // getResult fails once more.
    RetryDialog(viewModel.retryModalState) {
        viewModel.retryModalState.hide()
        viewModel.getResult(context, lifecycleOwner)
    }
}

/**
 * Passes both arguments straight to FaceAnalyzeRoot, so callers of either composable get the same
 * behaviour.
 */
@Composable
fun FaceAnalyzeScreen(
    imgPath: String,
    showUnlockPanel: () -> Unit = {}
) {
    FaceAnalyzeRoot(imgPath, showUnlockPanel)
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PreviewFaceAnalyzeRoot() {
    val ctx = LocalContext.current
    FaceAnalyzeRoot("")
}
