/*
 * Shows the result of a gender swap: a title bar with back and save, the swapped image between the
 * bars, and a bottom panel to pick a gender, retry with another picture or go home.
 * SwapResultScreen builds a SwapResultViewModel from its three arguments, renders that model's
 * state flow, and routes clicks to the view model or to the caller's navigation lambdas through
 * the SwapResultScreen* helper functions. Saving needs a storage permission. Three routes lead
 * back to performSaveImg: the permission launcher's result, the view model's effects passed to a
 * collector bound to the bottom sheet, and a resume observer that runs after a trip to app
 * settings. The private composables below only lay out widgets and pass clicks upward.
 */
package com.cs.bd.genderSwap.feature.result

import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.cs.bd.album.util.appDetailSettingIntent
import com.cs.bd.business.statistic.Art104
import com.cs.bd.flavors.R
import com.cs.bd.camera.genderSwap.R as GenderSwapR
import com.cs.bd.common.R as CommonR
import com.cs.bd.framework.utils.ToastUtil
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Entry composable. The three data parameters only feed the view model factory, and the caller's
 * lambdas are wrapped by the helper functions before they reach the title bar and the bottom
 * panel.
 */
@Composable
fun SwapResultScreen(desireGender: Int,
                     originPath: String,
                     swapResultPath: String,
                     onChangePic: () -> Unit = {},
                     onBack: () -> Unit = {},
                     onNavToHome: () -> Unit = {}) {
    val statusBarColor = colorResource(id = R.color.func_frame_bg)
    // Picks the icon tint from the bar colour. A white bar (luminance 1.0) gets dark icons and a
    // black bar (0.0) gets light ones. This runs again on every recomposition.
    rememberSystemUiController().setStatusBarColor(statusBarColor, darkIcons = statusBarColor.luminance() > 0.5f)
    // viewModel() returns the instance already held by the current ViewModelStoreOwner if there is
    // one, so the factory and its arguments matter only on first creation. Different arguments
    // passed later do not rebuild the model.
    val viewModel: SwapResultViewModel = viewModel(factory = SwapResultViewModel.viewModel(desireGender,
        originPath,
        swapResultPath))
    // collectAsState recomposes whenever states emits. The result path and selected gender shown
    // below come from this state, not from the parameters.
    val viewState by viewModel.states.collectAsState()
    val isDeniedForever by viewModel.isDeniedForeverState
    val showLoading = viewModel.loadingState
    // Starts hidden. The effect collector below receives this state, and both buttons of the
    // permission sheet hide it again.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Requests the permission named by viewModel.permission. On a grant it saves at once; on a
    // refusal it shows a toast saying saving failed without storage permission. The sheet's retry
    // button launches it.
    val saveLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            viewModel.performSaveImg(context)
        } else {
            ToastUtil.showToast("保存失败，需要存储权限")
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner. If the owner changes, the old observer is removed and
    // a new one is added, so only one observer is registered at a time.
    DisposableEffect(lifecycleOwner) {
        // 从设置页返回后重新尝试保存
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && viewModel.isNavToSetting) {
                // The flag is cleared before the permission check, so one visit to settings
                // triggers at most one save attempt, even when the permission is still denied.
                viewModel.isNavToSetting = false
                // If the user comes back from settings without granting the permission, nothing
                // happens and no toast is shown.
                if (ContextCompat.checkSelfPermission(context, viewModel.permission) == PackageManager.PERMISSION_GRANTED) {
                    viewModel.performSaveImg(context)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Keyed on Unit, so collection starts once when the screen enters composition. launchIn(this)
    // ties it to the effect's scope, which is cancelled when the screen leaves.
    LaunchedEffect(key1 = Unit) {
        viewModel.effects
            .onEach {
               // For each effect, a collector is built around the current bottomSheetState and
               // then invoked with that effect.
               ShowPermissionSheetCollector(bottomSheetState)(it)
            }.launchIn(this)
    }
    // 拦截返回键
    BackHandler {

    }
    // 统计
    LaunchedEffect(key1 = Unit) {
        // Posts one result_view event each time the screen enters composition, not on each
        // recomposition.
        Art104.post104("result_view",  tabCategory = "4")
    }
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.func_content_bg))) {
        // Vertical layout: the title bar is pinned to the top, the bottom panel to the bottom, and
        // the image fills the gap between them.
        val (bgRef, imageRef, bottomRef) = createRefs()
        // titleBar
        Box(modifier = Modifier
            .background(colorResource(id = R.color.func_frame_bg))
            .constrainAs(bgRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }) {
            TitleBar(
                modifier = Modifier.systemBarsPadding(),
                onBack = SwapResultScreenOnBackClick(onBack),
                onSave = SwapResultScreenSaveClick(viewModel, context)
            )
        }
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current).data(data = viewState.resultPath).apply(block = fun ImageRequest.Builder.() {
                    crossfade(true)
                }).build(), contentScale = ContentScale.Fit
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(imageRef) {
                    top.linkTo(bgRef.bottom)
                    bottom.linkTo(bottomRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints gives the image exactly the height left between the title
                    // bar and the bottom panel. With ContentScale.Fit the picture is scaled to fit
                    // that box without cropping.
                    height = Dimension.fillToConstraints
                    width = Dimension.matchParent
                }
        )
        // The panel's selected gender comes from viewState, so the highlight follows the view
        // model after a change rather than the screen's original argument.
        BottomFuncPanel(
            modifier = Modifier.constrainAs(bottomRef) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.matchParent
        },
            desireGender = viewState.desireGender,
            onChangeEffect = SwapResultScreenModeChange(viewModel, context, lifecycleOwner),
            onRetry = SwapResultScreenChangePicClick(onChangePic),
            onNavToHome = SwapResultScreenHomeClick(onNavToHome))
    }
    /*权限被拒弹窗*/
    PermissionDeniedBottomSheet(
        sheetState = bottomSheetState, isDeniedForever = isDeniedForever, onRetry = {
            saveLauncher.launch(viewModel.permission)
            scope.launch { bottomSheetState.hide() }
        }, onNavToSetting = {
            viewModel.isNavToSetting = true
            val intent = context.appDetailSettingIntent()
            context.startActivity(intent)
            scope.launch { bottomSheetState.hide() }
        })

    //加载弹窗
    LoadingDialog(showLoading)
}


/**
 * Title row: a back icon, the title and a save icon. The two icons are the same 32dp size, so the
 * weighted title is centred on the row.
 */
@Composable
private fun TitleBar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onSave: () -> Unit = {}
) {
    Column(
        modifier = modifier,
    ) {
        // 标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.func_frame_bg))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 返回
            Image(
                painter = painterResource(id = R.mipmap.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onBack)
            )
            // weight(1f) makes the title take all the width between the two icons.
            Text(
                text = stringResource(id = GenderSwapR.string.gender_swap_result_title),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = colorResource(id = R.color.func_content_text_color),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            )
            // 保存按钮
            Image(
                painter = painterResource(id = R.mipmap.ic_save),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onSave)
            )
        }
        // A 0.5dp divider under the title row.
        Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(colorResource(id = R.color.func_frame_divider)))
    }

}

/**
 * Stacks a divider, the gender row, and then the home and retry buttons centred side by side.
 * onChangeEffect receives the code from GenderSwapList.
 */
@Composable
private fun BottomFuncPanel(
    modifier: Modifier = Modifier,
    desireGender: Int,
    onChangeEffect: (Int) -> Unit = {},
    onRetry: () -> Unit = {},
    onNavToHome: () -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(colorResource(id = R.color.func_frame_divider)))
        // 性别选择
        GenderSwapList(desireGender = desireGender, onChangeEffect = onChangeEffect)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.func_frame_bg))
                .padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // 回到首页
            Image(
                painter = painterResource(id = R.mipmap.ic_home),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .background(colorResource(id = R.color.func_home_btn_bg), CircleShape)
                    .padding(8.dp)
                    .clickable(onClick = onNavToHome)
            )
            RetryBtn(onRetry = onRetry)
        }
    }
}

@Composable
private fun RetryBtn(onRetry: () -> Unit) {
    // The pill is 48dp tall with 24dp corners, which makes its ends fully round. clickable comes
    // after the 54dp horizontal padding, so only the icon and text area inside the pill responds.
    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .height(48.dp)
            .background(colorResource(id = R.color.color_bg_button), RoundedCornerShape(24.dp))
            .padding(horizontal = 54.dp)
            .clickable(onClick = onRetry),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_change),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Text(
            text = stringResource(id = CommonR.string.DC_face_aging_reset),
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                color = colorResource(id = R.color.btn_text_color),
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * Two fixed choices. Tapping either one calls onChangeEffect with its code even if it is already
 * selected, so any check for a repeated choice is up to the caller.
 */
@Composable
private fun GenderSwapList(desireGender: Int, onChangeEffect: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.func_frame_bg))
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // 0 为女性，1 为男性
        SwapItem(
            icon = GenderSwapR.mipmap.pic_gender_female,
            title = stringResource(id = GenderSwapR.string.gender_swap_female),
            isSelected = desireGender == 0,
            onSelect = { onChangeEffect(0) }
        )
        Spacer(Modifier.width(42.dp))
        SwapItem(
            icon = GenderSwapR.mipmap.pic_gender_male,
            title = stringResource(id = GenderSwapR.string.gender_swap_male),
            isSelected = desireGender == 1,
            onSelect = { onChangeEffect(1) }
        )
    }
}

@Composable
private fun SwapItem(
    icon: Int,
    title: String,
    isSelected: Boolean,
    onSelect: () -> Unit = {}
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // 选中时显示边框
        val borderModifier = if (isSelected) {
            Modifier.border(2.dp, colorResource(id = R.color.color_bg_button), RoundedCornerShape(11.dp))
        } else {
            Modifier
        }
        // Modifier order: a 74dp box with the border on its edge, a 4dp inset, then a clip to 10dp
        // corners, so the image sits inside the border's 11dp curve. Taps register only on that
        // clipped inner area.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(74.dp)
                .then(borderModifier)
                .padding(4.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onSelect)
        )
        Text(
            text = title,
            modifier = Modifier.padding(top = 3.dp),
            style = TextStyle(
                color = Color(0xD9000000),
                fontSize = 12.sp
            )
        )
    }
}

/**
 * Design-time preview of the whole screen. It creates the real view model through the factory and
 * registers the same effects.
 */
@Preview
@Composable
private fun prr() {
    SwapResultScreen(0, "","")
}
