package com.cs.bd.youngFace

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.cs.bd.common.oss.OssService
import com.cs.bd.download.DownloadCenter
import com.cs.bd.download.DownloadState
import com.cs.bd.download.TaskData
import com.cs.bd.faceDetect.FaceAppUtil
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.framework.utils.Timber
import com.cs.bd.framework.utils.kit.FileKit
import com.cs.bd.oldface.http.faceApiAging
import com.cs.bd.oldface.statistic.FunctionStatistic
import id.zelory.compressor.Compressor
import result.FaceAttribute
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Wraps the aging pipeline as suspend functions over callback APIs: upload a local image to OSS,
 * ask the backend for an aged result URL, then download that result. It also checks a local image
 * for face attributes.
 */
class YoungFaceResultViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "FaceYoungResultViewModel"
    }

    /**
     * Returns the local path of the downloaded file, or null. Null comes back when the download
     * fails, when it finishes with a null or blank path, or when it takes longer than 30 seconds;
     * the timeout cancels the wait and gives null instead of throwing.
     */
    private suspend fun downloadFile(downloadResUrl: String): String? =
        withTimeoutOrNull(30_000) {
            // 开始下载
            suspendCancellableCoroutine { continuation ->
                val observer = Observer<TaskData> {
                    // Only COMPLETE and FAILED end the wait. Any other state is ignored, and the
                    // coroutine stays suspended until one of those two arrives or the timeout
                    // fires.
                    when (it.state) {
                        DownloadState.COMPLETE -> {
                            val file = it.filePath
                            // A completed task with a blank path counts as a failure, so callers
                            // only see a usable path or null.
                            if (file.isNullOrBlank()) {
                                continuation.resume(null)
                            } else {
                                continuation.resume(file)
                            }
                        }

                        DownloadState.FAILED -> {
                            continuation.resume(null)
                        }

                        else -> {}
                    }
                }
                DownloadCenter.removeObserver(downloadResUrl, observer)
                // The observer is passed to the download call, and its state callbacks are what
                // resume the suspended coroutine.
                DownloadCenter.download(downloadResUrl, null, observer)
            }
        }

    /**
     * Sends the uploaded OSS URL and target age to the aging API and returns the result image URL.
     * A missing dataObj, a null or blank result_url, or no answer within 30 seconds all give null.
     */
    private suspend fun generateEffect(
        context: Context, ossUrl: String, targetAge: Int
    ): String? = withTimeoutOrNull(30_000) {
        suspendCancellableCoroutine { continuation ->
            faceApiAging(context, ossUrl, targetAge, null) {
                val resultUrl = it.dataObj?.result_url
                if (resultUrl.isNullOrBlank()) {
                    continuation.resume(null)
                } else {
                    continuation.resume(resultUrl)
                }
            }
        }
    }

    /**
     * Uploads the image under its file name without the suffix, and a null or blank returned URL
     * gives null. Unlike the two private helpers, this uses withTimeout, so going past 30 seconds
     * throws TimeoutCancellationException to the caller instead of returning null.
     */
    suspend fun uploadToOSS(localImagePath: String): String? {
        return withTimeout(30_000) {
            suspendCancellableCoroutine { continuation ->
                OssService.getInstance()
                    .uploadImage(
                        localImagePath,
                        FileKit.getFileNameExcludeSuffix(localImagePath),
                        true
                    ) { oss_url, errorMsg ->
                        if (oss_url.isNullOrBlank()) {
                            continuation.resume(null)
                        } else {
                            continuation.resume(oss_url)
                        }
                    }

            }
        }
    }

    /**
     * Compresses the image first and decodes the compressed copy rather than the original path,
     * then runs face feature detection on that bitmap.
     */
    suspend fun detectFaceFeature(context: Context, filePath: String): FaceAttribute? {
        val compressFile = Compressor.compress(context, File(filePath))
        //根据路径，在SD卡中获取图片
        val bitmap = BitmapFactory.decodeFile(compressFile.toString())
        val faceFeatures = FaceAppUtil.getInstance().getFaceFeatures(bitmap)
        // Returns null when no faces are found or the list is null. When several faces are found,
        // only the first entry is returned and the others are dropped.
        return if (faceFeatures.isNullOrEmpty()) {
            null
        } else {
            Timber.v("FaceAppUtil") { "face feature ${faceFeatures.size}" }
            faceFeatures[0]
        }
    }

    /**
     * 图片上传oss->调用服务端接口生成变老结果url->下载结果图片
     * @param localImagePath 本地图片路径
     * @return 结果图片路径
     */
    suspend fun fullGenerateAgingResult(
        context: Context, localImagePath: String, targetAge: Int
    ): String? {
        // Runs the same three steps as generateAgingResult, but chained through nested callbacks
        // with statistics reporting, and resumes once with the downloaded path or null. It has no
        // timeout, so it stays suspended until a callback reaches a final outcome.
        return suspendCoroutine { continuation ->

            LogUtils.i(TAG, "生成变老结果网络请求开始")
            LogUtils.i(TAG, "请求参数:localImagePath = $localImagePath")
            LogUtils.i(TAG, "请求参数:targetAge = $targetAge")
            // startRequestTime fixes the start for the total duration. stepTime is reset before
            // each stage, so every stage logs its own duration.
            val startRequestTime = System.currentTimeMillis()
            var stepTime = System.currentTimeMillis()

            // 避免多次调用
            var canResumed = true

            // 上传图片
            LogUtils.d(TAG, "开始上传图片")
            OssService.getInstance()
                .uploadImage(
                    localImagePath,
                    FileKit.getFileNameExcludeSuffix(localImagePath),
                    true
                ) { oss_url, errorMsg ->
                    //总结任务耗时
                    val use_time_upload = (System.currentTimeMillis() - stepTime) / 1000f

                    // 获取oss_url是否为空
                    LogUtils.d(TAG, "oss_url是否为空={$oss_url}")
                    // Only null counts as an upload failure here, so a blank URL would still go on
                    // to the backend request.
                    if (oss_url == null) {
                        LogUtils.e(TAG, "图片上传失败，耗时[$use_time_upload]")

                        // 统计内容
                        if (errorMsg != null) {
                            // Upload-failure statistics are reported only when an error message
                            // came back; a null message still resumes with null below.
                            FunctionStatistic.functionUpload("2", errorMsg, "2")
                            FunctionStatistic.functionResult("2", "1", "2")
                        }
                        // Resuming the same continuation twice would throw. Whichever outcome
                        // arrives first flips the flag, and any later outcome is dropped.
                        if (canResumed) {
                            canResumed = false
                            continuation.resume(null)
                        }
                        // Returning from the callback stops before the backend request, so a
                        // failed upload never reaches faceApiAging.
                        return@uploadImage
                    }

                    // Each duration is elapsed milliseconds divided by 1000f, so 2500 ms logs as
                    // 2.5 seconds.
                    LogUtils.d(TAG, "图片上传成功，耗时[$use_time_upload]")
                    LogUtils.d(TAG, "图片上传成功，oss_url=$oss_url")

                    // 统计内容
                    FunctionStatistic.functionUpload("1", "", "2")
                    LogUtils.d(TAG, "图片上传结束，oss_url=$oss_url")

                    // 重置时间
                    stepTime = System.currentTimeMillis()

                    // 图片上传完成，开始调用后端接口
                    LogUtils.d(TAG, "开始请求后端接口")
                    // The backend call is started only from inside the upload callback, so it
                    // always receives a non-null oss_url.
                    faceApiAging(context, oss_url, targetAge, null) {
                        //总结任务耗时
                        val use_time_request = (System.currentTimeMillis() - stepTime) / 1000f

                        // 获取后端接口返回结果中的url
                        val resultUrl = it.dataObj?.result_url

                        // 获取后端接口返回结果中的msg
                        val msg = it.error?.message.toString()
                        // A null result_url ends the chain with null. msg is the error message's
                        // toString(), which is the text "null" when there is no error object.
                        if (resultUrl == null) {
                            LogUtils.e(
                                TAG, "请求后端接口失败，耗时[$use_time_request]"
                            )
                            LogUtils.e(TAG, "errorMsg error= ${it.error?.message}")

                            // 统计内容
                            FunctionStatistic.functionReturn("2", msg, "2")
                            FunctionStatistic.functionResult("2", "2", "2")
                            if (canResumed) {
                                canResumed = false
                                continuation.resume(null)
                            }
                            // Returning here means no observer is created and no download is
                            // started after a failed backend call.
                            return@faceApiAging
                        }

                        // 统计内容
                        FunctionStatistic.functionReturn("1", "", "2")

                        LogUtils.d(
                            TAG, "后端接口返回结果[$resultUrl]，耗时[$use_time_request]"
                        )

                        // 重置耗时任务计时
                        stepTime = System.currentTimeMillis()

                        LogUtils.d(TAG, "开始下载图片")
                        val observer = Observer<TaskData> {
                            val timeNow = System.currentTimeMillis()
                            // stepTime was last reset after the backend answered. So the download
                            // time covers the span from then until this state callback, while
                            // total_use_time covers everything since the request began.
                            val timeStart = stepTime
                            val use_time_down_load = (timeNow - timeStart) / 1000f
                            val total_use_time = (timeNow - startRequestTime) / 1000f
                            // 下载状态
                            when (it.state) {
                                DownloadState.COMPLETE -> {
                                    val filePath = it.filePath
                                    // A COMPLETE state with a null path is logged and reported as
                                    // a download failure, yet it still resumes through the shared
                                    // branch below with that null path.
                                    if (filePath != null) {
                                        // 统计内容
                                        FunctionStatistic.functionDownLoad("1", "", "2")

                                        LogUtils.d(
                                            TAG, "图片下载成功[$filePath]，耗时[$use_time_down_load]"
                                        )
                                        LogUtils.d(TAG, "总耗时[$total_use_time]")
                                    } else {
                                        LogUtils.e(
                                            TAG,
                                            "图片下载失败，耗时[$use_time_down_load]"
                                        )

                                        LogUtils.e(
                                            TAG,
                                            "总耗时[$total_use_time]"
                                        )
                                        // 统计内容
                                        FunctionStatistic.functionDownLoad("2", "", "2")
                                        FunctionStatistic.functionResult("2", "3", "2")
                                    }
                                    // Both COMPLETE cases share this resume, so the caller
                                    // receives filePath whether or not it is null.
                                    if (canResumed) {
                                        canResumed = false
                                        continuation.resume(filePath)
                                    }
                                }

                                // A FAILED download reports result code "3" in the statistics, the
                                // same as a COMPLETE state with no path.
                                DownloadState.FAILED -> {
                                    LogUtils.e(
                                        TAG,
                                        "图片下载失败，耗时[$use_time_down_load]"
                                    )

                                    LogUtils.e(TAG, "总耗时[$total_use_time]")
                                    // 统计内容
                                    FunctionStatistic.functionDownLoad("2", "", "2")
                                    FunctionStatistic.functionResult("2", "3", "2")

                                    if (canResumed) {
                                        canResumed = false
                                        continuation.resume(null)
                                    }
                                }

                                else -> {}
                            }
                        }


                        DownloadCenter.removeObserver(resultUrl, observer)
                        // Downloads the result URL with this observer; its COMPLETE and FAILED
                        // callbacks end the chain.
                        DownloadCenter.download(resultUrl, null, observer)
                    }
                }
        }
    }

    /**
     * Runs the pipeline as a fire-and-forget job in viewModelScope, so it is cancelled when the
     * ViewModel is cleared. Each step stops the chain on null and reports nothing to the caller.
     */
    fun generateAgingResult(
        context: Context, localImagePath: String, targetAge: Int
    ) {
        viewModelScope.launch {
            // Only the upload is moved to Dispatchers.Default; the aging request and the download
            // wait on the launch's own dispatcher.
            val uploadUrl = withContext(Dispatchers.Default) {
                uploadToOSS(localImagePath)
            }

            // A failed upload ends the coroutine before the backend call. A timed-out upload
            // throws out of uploadToOSS instead of reaching this check.
            if (uploadUrl == null) {
                return@launch
            }

            val resultUrl = generateEffect(context, uploadUrl, targetAge)
            // A null here covers a backend failure, a blank result URL and the 30-second timeout,
            // and all of them end the coroutine before any download starts.
            if (resultUrl == null) {
                return@launch
            }
            downloadFile(resultUrl)

        }
    }
}
