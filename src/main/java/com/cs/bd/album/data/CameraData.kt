/*
 * Pairs a captured bitmap with the lens that took it; both are fixed at construction and exposed
 * only through getters.
 */
package com.cs.bd.album.data

import android.graphics.Bitmap

/**
 * 相机拍摄的数据
 * */
class CameraData(private val mCameraId: Len, private val mBitmap: Bitmap) {

    /**
     *  镜头ID的枚举，前置、后置、外置
     * */
    enum class Len {
        FRONT,
        BACK,
        EXTERNAL
    }

    fun getCameraID(): Len {
        return mCameraId
    }

    fun getBitmap(): Bitmap {
        return mBitmap
    }
}
