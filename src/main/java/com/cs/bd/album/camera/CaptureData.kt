/*
 * Holds a captured bitmap, an optional path and an Int from value.
 */
package com.cs.bd.album.camera

import android.graphics.Bitmap

data class CaptureData(
    val bmp: Bitmap,
    val path: String?,
    val from: Int
)
