/*
 * Turns a local photo into an aged image in three steps: it uploads the photo to OSS, sends the
 * returned URL and target age to the aging API, then downloads the result URL through
 * DownloadCenter. generateAgingResult chains the private suspend helpers inside viewModelScope and
 * stops at the first null step. fullGenerateAgingResult runs the same chain as nested callbacks
 * inside one suspendCoroutine. It also logs per-step and total timings, reports statistics, and
 * returns the downloaded file path or null. detectFaceFeature is separate and returns the first
 * face found in a compressed copy of the image.
 */
package com.cs.bd.oldface.viewmodel

import result.FaceAttribute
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
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class FaceAgingResultViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "FaceAgingResultViewModel"
    }

    /** 生成变老结果 */
    fun generateAgingResult(context: Context, localImagePath: String, targetAge: Int) {
        // The coroutine is tied to the view model, so clearing it cancels whichever helper is
        // suspended. If the upload times out, withTimeout throws TimeoutCancellationException,
        // which is a CancellationException, so the launch simply ends and never reaches the null
        // check.
        viewModelScope.launch {
            val ossUrl = withContext(Dispatchers.Default) {
                // 上传到 oss
                uploadToOSS(localImagePath)
            } ?: return@launch

            // 生成变老结果
            val result = generateEffect(context, ossUrl, targetAge) ?: return@launch

            // 下载图片
            downloadFile(result)

        }
    }

    /**
     * 检测人脸特征
     * */
    suspend fun detectFaceFeature(context: Context, filePath: String): FaceAttribute? {
        // 压缩
        val compressFile = Compressor.compress(context, File(filePath))

        // 获取 bitmap
        val bitmap = BitmapFactory.decodeFile(compressFile.toString())

        // Detection runs on the bitmap decoded from the compressed copy, not the original file. A
        // null or empty list means no face was found, and when several faces are found only index
        // 0 is returned.
        val faceFeatures = FaceAppUtil.getInstance().getFaceFeatures(bitmap)
        // 检测失败
        if (faceFeatures.isNullOrEmpty()) return null
        Timber.v("FaceAppUtil") { "face feature ${faceFeatures.size}" }

        // 检测成功，返回人脸特征
        return faceFeatures[0]
    }

    /** 全局生成变老结果 */
    suspend fun fullGenerateAgingResult(context: Context, localImagePath: String, targetAge: Int): String? = suspendCoroutine { continuation ->
        //生成变老结果网络请求开始
        LogUtils.i(TAG, "生成变老结果网络请求开始")
        // Timing starts after these logs. startRequestTimestamp feeds the total cost, and
        // stepTimestamp is reset before each step so each step cost covers only that step.
        LogUtils.i(TAG, "请求参数:localImagePath = $localImagePath")
        LogUtils.i(TAG, "请求参数:targetAge = $targetAge")
        //全局请求开始时间
        val startRequestTimestamp = System.currentTimeMillis()
        // 单步请求时间
        var stepTimestamp = System.currentTimeMillis()
        // A suspendCoroutine continuation may be resumed only once, and the download observer can
        // be called repeatedly. Every terminal branch therefore checks and clears this flag, so
        // only the first outcome reaches the caller.
        var canResumed = true
        // 首先上传到OSS服务器
        LogUtils.d(TAG, "开始上传图片")
        // The upload callback receives either a URL or a null URL with an optional message. Cost
        // is in seconds, so 2500 ms becomes 2.5.
        OssService.getInstance().uploadImage(localImagePath, FileKit.getFileNameExcludeSuffix(localImagePath), true) { ossUrl, errorMsg ->
            val stepCurrentCosting = (System.currentTimeMillis() - stepTimestamp) / 1000.0f
            LogUtils.d(TAG, "oss_url是否为空={${ossUrl}}")
            if(ossUrl == null){
                // 上传失败
                LogUtils.e(TAG, "图片上传失败，耗时[$stepCurrentCosting]")
                // The failure statistics are sent only when errorMsg is non-null, but the null
                // result is resumed either way.
                errorMsg?.also {
                    FunctionStatistic.functionUpload("2", it, "1")
                    FunctionStatistic.functionResult("2", "1", "1")
                }
                if (canResumed) {
                    canResumed = false
                    continuation.resume(null)
                }
                // This return leaves only the upload callback. The suspended caller has already
                // received null, so the API request is never made.
                return@uploadImage
            }else{
                LogUtils.d(TAG, "图片上传成功，耗时[$stepCurrentCosting]")
            }

            //上传成功
            LogUtils.d(TAG, "图片上传成功，oss_url=$ossUrl")
            FunctionStatistic.functionUpload("1", "", "1")

            LogUtils.d(TAG, "图片上传结束，oss_url=$ossUrl")
            //请求开始
            stepTimestamp = System.currentTimeMillis()
            LogUtils.d(TAG, "开始请求后端接口")
            // After the null branch returns, ossUrl is smart-cast to non-null here. stepTimestamp
            // was reset just before, so the logged cost covers the API call alone.
            faceApiAging(context, ossUrl, targetAge, null) { result ->
                val nowTimestamp = System.currentTimeMillis()
                val stepCurrentCosting = (nowTimestamp - stepTimestamp) / 1000.0f
                val stepResult = result.dataObj?.result_url
                // A missing error gives the literal string "null", because toString on a null
                // reference yields "null".
                val statisticsErrorMsg = result.error?.message.toString()
                if (stepResult == null) {
                    //返回空，请求失败了
                    LogUtils.e(TAG, "请求后端接口失败，耗时[$stepCurrentCosting]")
                    LogUtils.e(TAG, "errorMsg error= ${result.error?.message}")

                    //上传服务器失败
                    FunctionStatistic.functionReturn("2", statisticsErrorMsg, "1")
                    // The second argument of functionResult marks where the chain failed. The
                    // upload failure passes "1", this branch passes "2", and both download
                    // failures pass "3".
                    FunctionStatistic.functionResult("2", "2", "1")

                    //返回为空，视为失败
                    if (canResumed) {
                        canResumed = false
                        continuation.resume(null)
                    }
                    return@faceApiAging
                } else {
                    //返回成功

                    //上传服务器成功
                    FunctionStatistic.functionReturn("1", "", "1")


                    LogUtils.d(TAG, "后端接口返回结果[${stepResult}]，耗时[$stepCurrentCosting]")
                    //返回成功，下载图片

                    //请求开始
                    stepTimestamp = System.currentTimeMillis()
                    LogUtils.d(TAG, "开始下载图片")
                    // The observer receives every state change of the download task. Only COMPLETE
                    // and FAILED end the wait, and the other states fall through to the empty
                    // else. stepDownloadCurrentCosting measures the download alone, while
                    // currentCosting measures from the start of the whole request.
                    val observer = Observer<TaskData> { task ->
                        val nowTimestamp = System.currentTimeMillis()
                        val stepDownloadCurrentCosting = (nowTimestamp - stepTimestamp) / 1000.0f
                        val currentCosting = (nowTimestamp - startRequestTimestamp) / 1000.0f
                        when (task.state) {
                            DownloadState.COMPLETE -> {
                                val filePath = task.filePath
                                // A COMPLETE state without a file path counts as a download
                                // failure. The null path is still resumed below, so the caller
                                // gets null.
                                if(filePath != null){
                                    //下载成功
                                    FunctionStatistic.functionDownLoad("1", "", "1")
                                    LogUtils.d(TAG, "图片下载成功[${filePath}]，耗时[$stepDownloadCurrentCosting]")
                                    LogUtils.d(TAG, "总耗时[$currentCosting]")
                                }else{
                                    //下载失败
                                    FunctionStatistic.functionDownLoad("2", "", "1")
                                    FunctionStatistic.functionResult("2", "3", "1")
                                    LogUtils.e(TAG, "图片下载失败，耗时[$stepDownloadCurrentCosting]")
                                    LogUtils.e(TAG, "总耗时[$currentCosting]")
                                }

                                if (canResumed) {
                                    canResumed = false
                                    continuation.resume(filePath)
                                }
                            }
                            DownloadState.FAILED -> {
                                //下载失败
                                LogUtils.e(TAG, "图片下载失败，耗时[$stepDownloadCurrentCosting]")
                                LogUtils.e(TAG, "总耗时[$currentCosting]")

                                //下载失败
                                FunctionStatistic.functionDownLoad("2", "", "1")
                                FunctionStatistic.functionResult("2", "3", "1")

                                if (canResumed) {
                                    canResumed = false
                                    continuation.resume(null)
                                }
                            }
                            else -> {}
                        }
                    }
                    DownloadCenter.removeObserver(stepResult, observer)
                    // The result URL from the API is what gets downloaded. The observer passed
                    // here is the one that resumes the continuation.
                    DownloadCenter.download(stepResult, null, observer)
                }
            }
        }

    }

    /** 上传图片到 OSS 服务器 */
    private suspend fun uploadToOSS(localImagePath: String): String? =
        withTimeout(30_000L) {
            // Unlike the other two helpers, this one uses withTimeout, so a 30 s stall throws
            // instead of returning null. A null or blank URL resumes null, and errorMsg is
            // ignored.
            suspendCancellableCoroutine {
                OssService.getInstance().uploadImage(localImagePath,
                    FileKit.getFileNameExcludeSuffix(localImagePath), true) { ossUrl, errorMsg ->
                    if (ossUrl.isNullOrBlank()) {
                        it.resume(null)
                    } else {
                        it.resume(ossUrl)
                    }
                }
            }
        }

    /** 生成特效时长 30 秒，超时根据失败处理 */
    private suspend fun generateEffect(context: Context, ossUrl: String, targetAge: Int): String? =
        /** 确保生成结果超时 */
        withTimeoutOrNull(30_000L) {
            // If the API has not answered within 30 s, withTimeoutOrNull cancels this suspension
            // and returns null. A callback arriving after that cancellation is ignored by the
            // cancellable continuation.
            suspendCancellableCoroutine {
                faceApiAging(context, ossUrl, targetAge, null) { result ->
                    val result_url = result.dataObj?.result_url
                    if (result_url.isNullOrBlank()) {
                        it.resume(null)
                    } else {
                        it.resume(result_url)
                    }
                }
            }
        }

    /** 下载文件，超时30秒，如果超时没有下载到会返回一个null */
    private suspend fun downloadFile(downloadResUrl: String): String? =
        withTimeoutOrNull(30_000L) {
            // The explicit String? type argument is needed because the branches resume both a path
            // and null.
            suspendCancellableCoroutine<String?> {
                val observer = Observer<TaskData> { task ->
                    when (task.state) {
                        DownloadState.COMPLETE -> {
                            val filePath = task.filePath
                            // Both a null path and a blank path on COMPLETE count as a failed
                            // download.
                            if (filePath.isNullOrBlank()) {
                                // 下载失败
                                it.resume(null)
                            } else {
                                // 下载成功
                                it.resume(filePath)
                            }
                        }
                        DownloadState.FAILED -> {
                            // 下载失败
                            it.resume(null)
                        }
                        else -> {}
                    }
                }

                // The same observer instance is first removed and then passed to download for this
                // URL. Until COMPLETE or FAILED arrives or the 30 s timeout ends the wait, the
                // suspension stays open.
                DownloadCenter.removeObserver(downloadResUrl, observer)

                /** 下载文件 */
                DownloadCenter.download(downloadResUrl, null, observer)
            }
        }

}
