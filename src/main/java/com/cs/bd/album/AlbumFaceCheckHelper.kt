/*
 * Checks an image for faces off the main thread and reports the result to the caller. The image is
 * compressed when the file exists, with the original used if no compressed file results; it is
 * then decoded and its faces counted. On the main thread, the count either triggers onSuccess or
 * opens a confirm dialog whose confirm button calls onFailed. Work runs in the activity's
 * lifecycleScope, and any error is treated as finding no face.
 */
package com.cs.bd.album

import android.graphics.BitmapFactory
import androidx.appcompat.app.AppCompatActivity
import com.cs.bd.album.statistics.AlbumStatistics
import com.cs.bd.album.uibase.CommonConfirmDialog
import com.cs.bd.faceDetect.FaceAppUtil
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

/**
 * 人脸检测辅助类
 */
object AlbumFaceCheckHelper {

    private const val TAG = "FaceCheck"

    /**
     * 执行人脸检测
     * @param activity 上下文
     * @param imagePath 图片路径
     * @param isSingleFace 是否完全单人的模板
     * @param topModuleId 顶部id
     * @param tabCategory 二级tab分类
     * @param onSuccess 检测通过的回调
     * @param onFailed 检测不通过的回调
     */

    fun faceCheck(
        activity: AppCompatActivity,
        imagePath: String,
        isSingleFace: Boolean,
        topModuleId: String,
        tabCategory: String,
        onSuccess: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        // An exception that escapes the coroutine shows the same type 1 no-face tip as a zero
        // count, so the caller still gets onFailed after confirmation.
        val handler = CoroutineExceptionHandler { _, _ ->
            showFaceCheckErrorTips(activity, 1, topModuleId, tabCategory, onFailed)
        }
        // Because this uses lifecycleScope, destroying the activity cancels the check and no
        // callback runs.
        activity.lifecycleScope.launch(handler) {
            performFaceCheck(
                activity,
                imagePath,
                isSingleFace,
                topModuleId,
                tabCategory,
                onSuccess,
                onFailed
            )
        }
    }

    private suspend fun performFaceCheck(
        activity: AppCompatActivity,
        imagePath: String,
        isSingleFace: Boolean,
        topModuleId: String,
        tabCategory: String,
        onSuccess: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        withContext(Dispatchers.IO) {
            // Starts at zero, so any failure before detection finishes is reported as no face.
            var faceCount = 0
            try {
                val filePath = File(imagePath)
                var checkFile = filePath
                if (filePath.exists()) {
                    // Compression is only attempted on an existing file, and its result replaces
                    // the file to check.
                    checkFile = Compressor.compress(activity, filePath)
                }
                // If the compressed output is missing, the original file is checked instead.
                if (!checkFile.exists()) {
                    checkFile = filePath
                }
                if (checkFile.exists()) {
                    val bitmap = BitmapFactory.decodeFile(checkFile.toString())
                    faceCount = FaceAppUtil.getInstance().detectFaces(bitmap)
                }
            } catch (e: Exception) {
                // 检测出错时按未检测到脸部处理
            }

            // The dialog and callbacks touch UI, so they run on the main thread.
            withContext(Dispatchers.Main) {
                // A count of 0 gives type 1. A count of 2 gives type 2 when isSingleFace is true,
                // but success when it is false. A count of 1 always succeeds.
                if (faceCount == 0) {
                    showFaceCheckErrorTips(activity, 1, topModuleId, tabCategory, onFailed)
                } else if (faceCount > 1 && isSingleFace) {
                    showFaceCheckErrorTips(activity, 2, topModuleId, tabCategory, onFailed)
                } else {
                    onSuccess?.invoke()
                }
            }
        }
    }


    /**
     * 显示人脸检测不合格时的错误提示文案
     * @param activity 上下文
     * @param errorType 错误类型（1：没检测到脸，2：检测到多个脸）
     * @param onConfirm 点击的回调
     */
    private fun showFaceCheckErrorTips(
        activity: AppCompatActivity,
        errorType: Int,
        topModuleId: String,
        tabCategory: String,
        onConfirm: (() -> Unit)? = null
    ) {
        // An errorType other than 1 or 2 skips the dialog and calls onConfirm at once.
        val string = when (errorType) {
            1 -> activity.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceError)
            2 -> activity.getString(com.cs.bd.common.R.string.DC_SpecialEffects_scanFaceTooMuch)
            else -> {
                onConfirm?.invoke()
                return
            }
        }
        // 打点
        if (errorType == 1) {
            // Only the no-face case is recorded in statistics, both when shown and when clicked.
            AlbumStatistics.albumNoFaceView(tabCategory, "1")
        }
        CommonConfirmDialog.showDialog(
            activity,
            R.layout.flavors_dialog_check_face_tips ,
            string,
            null,
            object : CommonConfirmDialog.ConfirmDialogListener {
                // onConfirm is the caller's onFailed, so the failure callback waits for this
                // click. Cancel does nothing.
                override fun onConfirmClick() {
                    // 打点
                    if (errorType == 1) {
                        AlbumStatistics.albumNoFaceClick(tabCategory, "1")
                    }
                    onConfirm?.invoke()
                }

                override fun onCancelClick() {
                }
            })
    }
}
