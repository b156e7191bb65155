/*
 * Sealed result of a network call: success with data, success without data, or failure whose code
 * and description are also copied into errorCode and errorDesc, which otherwise stay 0 and "".
 */
package com.cs.bd.network.utils

sealed class NetworkResult<T>(
    val errorCode: Int = 0,
    val errorDesc: String = ""
) {

    /**
     * 返回成功
     */
    class Success<T>(val data: T) : NetworkResult<T>()

    /**
     * 请求成功，但是data为null
     */
    class SuccessWithNoData<T> : NetworkResult<T>()

    /**
     * 请求失败
     * @param code 错误码/HTTP状态码
     * @param desc 错误描述
     */
    data class Failed<T>(val code: Int, val desc: String) : NetworkResult<T>(code, desc)

}
