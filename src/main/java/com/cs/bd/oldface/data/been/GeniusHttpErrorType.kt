/*
 * Failure categories a GeniusHttpError can carry: unknown, network, server, data.
 */
package com.cs.bd.oldface.data.been

enum class GeniusHttpErrorType {
    /**
     * 未知错误
     */
    unknownedError,

    /**
     * 网络错误
     */
    netError,
    //服务器错误
    serverError,
    //数据错误
    dataError,
}
