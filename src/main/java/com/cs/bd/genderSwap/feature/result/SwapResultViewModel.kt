/*
 * Drives the gender-swap result screen. Its state holds the chosen gender, the source photo path
 * and the result image path. Switching gender either reuses a result cached for that gender or
 * runs three steps in order: upload, remote request and download. State changes only when all of
 * them succeed. Saving decodes the current result image, writes it under DCIM and refreshes the
 * album. The storage permission it checks depends on the OS version, and a flag lets the check run
 * again once the user returns from settings.
 */
package com.cs.bd.genderSwap.feature.result

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.cs.bd.business.statistic.Art104
import com.cs.bd.commerce.util.DeviceTypeUtils
import com.cs.bd.framework.base.MviSEViewModel
import com.cs.bd.framework.ext.hasPermissions
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.ToastUtil
import com.cs.bd.framework.utils.UriUtil
import com.cs.bd.framework.utils.kit.BitmapKit
import com.cs.bd.framework.utils.kit.FileKit
import com.cs.bd.framework.widget.compose.ModalState
import com.cs.bd.framework.widget.compose.ModalValue
import com.cs.bd.genderSwap.domain.DownloadFileUseCase
import com.cs.bd.genderSwap.domain.ReqNetResultUseCase
import com.cs.bd.genderSwap.domain.UploadToOssUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SwapResultViewModel(
    desireGender: Int,
    originPath: String,
    swapResultPath: String
): MviSEViewModel<SwapResultState, SwapResultEffect>(
    SwapResultState(desireGender, originPath, swapResultPath)
) {
    /**
     * Only handleReqStorePermission reads this. While it is true, that method clears it and checks
     * again, so each return from settings leads to at most one save attempt.
     */
    var isNavToSetting = false


    /**
     * Both the hasPermissions checks and the rationale check in saveImg use this value.
     */
    val permission =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Android 13 及以上版本
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        // Android 12 及以下版本
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * Maps a gender code to a local result path. The constructor's result path is added in init,
     * so switching back to the starting gender needs no network call. Entries are added only after
     * a successful download and are never removed.
     */
    private val resultMap = mutableMapOf<Int, String>()

    private val uploadToOssUseCase = UploadToOssUseCase(TAG)

    private val reqNetResultUseCase = ReqNetResultUseCase(TAG)

    private val downloadFileUseCase = DownloadFileUseCase(TAG)

    val loadingState = ModalState(ModalValue.Hidden)

    /**
     * True means the system would show no rationale. Only showPermission sets it.
     */
    var isDeniedForeverState: MutableState<Boolean> = mutableStateOf(false)
        private set

    init {
        resultMap[desireGender] = swapResultPath
    }

    /**
     * The flag is set before the effect is sent, so the sheet reads the matching value.
     */
    private fun showPermission(isDeniedForever: Boolean) {
        isDeniedForeverState.value = isDeniedForever
        sendEffect(SwapResultEffect.ShowPermissionSheet)
    }

    /**
     * A result of "1" means success and "2" means failure. The error reason marks the failed step:
     * "1" upload, "2" remote request, "3" download.
     */
    private fun statisticFunctionResult(result: String, errorReason: String? = null) {
        Art104.post104("function_result", result, errorReason, "4")
    }

    /**
     * Hides loading but leaves state unchanged, so the previous gender and image stay on screen.
     */
    private fun swapFailure() {
        loadingState.hide()
        ToastUtil.showToast("生成失败，请重试")
    }

    /**
     * copy keeps originPath, so every later swap starts from the original photo, not from an
     * earlier result.
     */
    private fun swapSuccess(gender: Int, resultCache: String) {
        loadingState.hide()
        setState {
            it.copy(desireGender = gender, resultPath = resultCache)
        }
    }

    internal fun onSaveSuccess() {
        ToastUtil.showToast("保存成功")
    }

    /**
     * Returns at once if the gender is already shown. A cached gender succeeds right away.
     * Otherwise the origin is uploaded, a result is requested for the returned path, and that
     * result is downloaded. A null from any step posts its failure code and ends the coroutine.
     * For example, a successful upload followed by a null request posts ("2","2").
     */
    fun changeEffect(context: Context, lifecycleOwner: LifecycleOwner, gender: Int) {
        if (states.value.desireGender == gender) {
            return
        }
        viewModelScope.launch {
            loadingState.show()

            resultMap[gender]?.let {
                LogUtils.d(TAG, "有缓存[$it]")
                swapSuccess(gender, it)
                return@launch
            }

            val ossResultPath =
                uploadToOssUseCase.invoke(context, states.value.originPath) ?: kotlin.run {
                    statisticFunctionResult("2", "1")
                    swapFailure()
                    return@launch
                }

            val netResultPath =
                reqNetResultUseCase.invoke(ossResultPath, gender) ?: kotlin.run {
                    statisticFunctionResult("2", "2")
                    swapFailure()
                    return@launch
                }

            val resultCache = downloadFileUseCase.invoke(netResultPath, lifecycleOwner)

            if (resultCache != null) {
                statisticFunctionResult("1")
                // Only successes are cached, so a failed gender is tried again the next time it is
                // selected.
                resultMap[gender] = resultCache
                swapSuccess(gender, resultCache)
            } else {
                statisticFunctionResult("2", "3")
                swapFailure()
            }
        }
    }


    /**
     * Does nothing unless isNavToSetting is set. With the permission it saves; without it, it
     * shows a toast.
     */
    fun handleReqStorePermission(context: Context) {
        // 申请权限
        if (isNavToSetting) {
            isNavToSetting = false
            if (context.hasPermissions(permission)) {
                performSaveImg(context)
            } else {
                ToastUtil.showToast("保存失败，需要存储权限")
            }
        }
    }


    /**
     * Runs on the IO dispatcher. The file name uses the current millisecond timestamp, so saving
     * twice creates two files. Loading is hidden one second after the album refresh, and the
     * success toast is posted on Main.
     */
    fun performSaveImg(context: Context) {
        // 保存到本地
        viewModelScope.launch(Dispatchers.IO) {
            loadingState.show()
            val saveBm = BitmapFactory.decodeFile(states.value.resultPath)
            val path =
                FileKit.DCIMFile.absolutePath + File.separator + "gender_swap_${System.currentTimeMillis()}.jpg"
            // save bitmap to file
            BitmapKit.saveBitmap(saveBm, path)
            UriUtil.notifyAlbumRefresh(context, path)
            delay(1000)
            LogUtils.i(TAG, "保存成功: $path")
            loadingState.hide()
            withContext(Dispatchers.Main) {
                onSaveSuccess()
            }
        }

    }

    /**
     * Without the permission, the rationale check picks the sheet flag: true gives false, and
     * false gives true. The context is cast to Activity, so it must be one.
     */
    fun saveImg(context: Context) {
        if (context.hasPermissions(permission)) {
            performSaveImg(context)
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)) {
                // 用户没有拒绝
                showPermission(false)
            } else {
                // 用户拒绝了
                DeviceTypeUtils.isHarmonyOs()
                showPermission(true)
            }
        }
    }

    companion object {
        private const val TAG = "SwapResult"

        /**
         * The initializer passes all three arguments to the constructor, which uses them to set up
         * both the initial state and the first cache entry.
         */
        fun viewModel(
            desireGender: Int,
            originPath: String,
            swapResultPath: String
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    SwapResultViewModel(desireGender, originPath, swapResultPath)
                }
            }
        }
    }
}
