/*
 * Requests a gender-swapped image on the IO dispatcher from an image URL and a desired gender. It
 * returns the result image from a successful response, or null otherwise. The code branches on
 * whether safeApiCall returned NetworkResult.Success. Each outcome posts a function_return
 * statistic: "1" on success, or "2" with the error code.
 */
package com.cs.bd.genderSwap.domain

import com.cs.bd.business.statistic.Art104
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.genderSwap.network.NetworkModule
import com.cs.bd.genderSwap.network.payload.GenderInfo
import com.cs.bd.genderSwap.network.payload.GenderSwapPayload
import com.cs.bd.network.utils.NetworkResult
import com.cs.bd.network.utils.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReqNetResultUseCase(
    private val TAG: String = "ReqNet",
    private val tab: String = "4",
) {

    private fun statisticFuncReturn(result: String, errorReason: String? = null) {
        Art104.post104("function_return", result, errorReason, tab)
    }

    /**
     * Seconds elapsed since lastStepTime. For example, a start at 1000 ms and a current time of
     * 3250 ms give 2.25.
     */
    private fun stepTime(lastStepTime: Long) = ((System.currentTimeMillis() - lastStepTime) / 1000f)

    suspend operator fun invoke(imgUrl: String, desireGender: Int) = withContext(Dispatchers.IO) {
        LogUtils.d(TAG, "【接口请求】开始请求性别转换接口")
        val startTime = System.currentTimeMillis()
        val result = safeApiCall {
            val apiService = NetworkModule.providerGoCloudApiService()
            // The payload carries one GenderInfo, built from desireGender, inside a single-element
            // list.
            val payload = GenderSwapPayload(imgUrl, listOf(GenderInfo(desireGender)))
            apiService.genderSwap(payload)
        }
        if (result is NetworkResult.Success) {
            LogUtils.d(TAG, "【接口请求】请求接口成功，耗时[${stepTime(startTime)}]")
            LogUtils.d(TAG, "【接口请求】请求接口成功，结果[${result.data.image}]")
            statisticFuncReturn("1")
            // As the last expression in the block, this becomes the value of withContext, so the
            // caller gets either the image or the null below.
            result.data.image
        } else {
            LogUtils.d(TAG, "【接口请求】请求接口失败，耗时[${stepTime(startTime)}]")
            LogUtils.d(TAG, "【接口请求】请求接口失败，code[${result.errorCode}] desc[${result.errorDesc}]")
            statisticFuncReturn("2", result.errorCode.toString())
            null
        }
    }
}
