/*
 * Turns the callback-based DownloadCenter into a single suspend call. On the main dispatcher, it
 * registers an observer for the URL and suspends until the task reports COMPLETE or FAILED. The
 * caller then receives the local file path, or null. Each of these two states also posts a
 * function_download statistic that carries the tab.
 */
package com.cs.bd.genderSwap.domain

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.cs.bd.business.statistic.Art104
import com.cs.bd.download.DownloadCenter
import com.cs.bd.download.DownloadOptions
import com.cs.bd.download.DownloadState
import com.cs.bd.download.TaskData
import com.cs.bd.framework.ext.resumeSafe
import com.cs.bd.framework.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DownloadFileUseCase(
    private val TAG: String = "DownloadFile",
    private val tab: String = "4",
) {

    private fun statisticFuncDownload(result: String, errorReason: String? = null) {
        Art104.post104("function_download", result, errorReason, tab)
    }

    suspend operator fun invoke(resUrl: String, owner: LifecycleOwner) = withContext(Dispatchers.Main) {
        val stepTime = System.currentTimeMillis()
        // The result is a nullable String. It is null on FAILED and also on COMPLETE when the task
        // carries no filePath.
        suspendCancellableCoroutine<String?> { continuation ->
            val observer = Observer<TaskData> {
                when (it.state) {
                    DownloadState.COMPLETE -> {
                        val nowTime = System.currentTimeMillis()
                        // Elapsed time is in seconds as a float. For example, 2500 ms gives 2.5.
                        val time = ((nowTime - stepTime) / 1000f)
                        val filePath = it.filePath
                        filePath?.let {
                            LogUtils.d(TAG, "【下载】图片下载成功[$filePath]，耗时[$time]")
                        } ?: LogUtils.e(TAG, "【下载】图片下载失败，耗时[$time]")
                        // Result "1" is posted for every COMPLETE state, including one whose path
                        // is null, and in that case the caller resumes with null.
                        statisticFuncDownload("1")
                        continuation.resumeSafe(filePath)
                    }

                    DownloadState.FAILED -> {
                        val nowTime = System.currentTimeMillis()
                        val time = ((nowTime - stepTime) / 1000f)
                        LogUtils.e(TAG, "【下载】图片下载失败，耗时[$time]")
                        // When the task has no exception, the reason sent is the literal string
                        // "null", because toString is called on the null message.
                        statisticFuncDownload("2", it.exception?.localizedMessage.toString())
                        continuation.resumeSafe(null)
                    }

                    else -> {}
                }
            }
            DownloadCenter.removeObserver(resUrl, observer)
            // Files are saved with a ".jpg" suffix. The owner and the observer are passed
            // together, so state updates reach the callback above.
            DownloadCenter.download(
                DownloadOptions(
                    resUrl,
                    fileSuffix = ".jpg",
                ),
                owner,
                observer,
            )
        }
    }
}
