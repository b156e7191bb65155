/*
 * Parcelable pick result: the image path and whether it came from the album or the camera.
 */
package com.cs.bd.album.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumResult(
    val isFromAlbum: Boolean, // 是否来自相册，否则来自相机现拍
    val imgPath: String
) : Parcelable
