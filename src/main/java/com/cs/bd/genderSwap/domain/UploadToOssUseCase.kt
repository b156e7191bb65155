/*
 * Compresses an image with Compressor on the IO dispatcher, uploads the compressed copy through
 * OssService, and returns the uploaded URL, or null when the callback reports no URL. The upload's
 * callback is bridged into the coroutine by suspendCancellableCoroutine, so invoke suspends until
 * OSS answers. Each outcome posts a "function_upload" statistic tagged with tab, and each step's
 * duration is logged.
 */
package com.cs.bd.genderSwap.domain

import android.content.Context
import com.cs.bd.business.statistic.Art104
import com.cs.bd.common.oss.OssService
import com.cs.bd.framework.ext.resumeSafe
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.kit.FileKit
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class UploadToOssUseCase(
    private val TAG: String = "uploadFile",
    private val tab: String = "4"
) {

    /**
     * Result "1" marks success and "2" failure; errorCode is interpolated into a string, so a null
     * code is sent as the text "null".
     */
    private fun statisticFuncUpload(result: String, errorCode: String? = null) {
        Art104.post104(
            "function_upload",
            result,
            "$errorCode",
            tab
        )
    }

    /**
     * Seconds since lastStepTime as a float, e.g. 2500 ms elapsed gives 2.5.
     */
    private fun stepTime(lastStepTime: Long) = (System.currentTimeMillis() - lastStepTime) / 1000f

    suspend operator fun invoke(
        context: Context,
        filePath: String,
    ): String? = withContext(Dispatchers.IO) {
        LogUtils.d(TAG, "【上传】开始压缩图片")
        var t = System.currentTimeMillis()
        //压缩
        val compressedImageFile = Compressor.compress(context, File(filePath))
        LogUtils.d(TAG, "【上传】压缩图片完成，耗时[${stepTime(t)}]")
        //调用oss上传接口
        LogUtils.d(TAG, "【上传】调用oss上传接口")
        val localCompressPath = compressedImageFile.absolutePath
        // Restarting the clock here makes the upload logs time only the upload, not compression.
        t = System.currentTimeMillis()
        // Whichever value the callback resumes with, URL or null, becomes the return value of
        // invoke.
        suspendCancellableCoroutine<String?> { continuation ->
            OssService.getInstance().uploadImage(
                localCompressPath,
                FileKit.getFileNameExcludeSuffix(localCompressPath),
                true
            ) { url: String?, errorCode: String? ->
                if (url != null) {
                    LogUtils.d(TAG, "【上传】图片上传成功，耗时[${stepTime(t)}]")
                    LogUtils.d(TAG, "【上传】图片上传成功，oss_url=$url")
                    statisticFuncUpload("1")
                    continuation.resumeSafe(url)
                } else {
                    LogUtils.e(TAG, "【上传】图片上传失败，耗时[${stepTime(t)}]")
                    statisticFuncUpload("2", errorCode)
                    continuation.resumeSafe(null)
                }
            }
        }
    }
}
