/*
 * An activity-scoped ViewModel whose LiveData the camera page sets and the album observes, plus a
 * helper that crops a capture to the preview's shape.
 */
package com.cs.bd.album

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cs.bd.album.data.CameraData

/**
 * Shared by the album and its camera pages: the confirmed photo and the camera's states.
 */
class CameraViewModel : ViewModel() {

    /**
     * Set by AppCameraFragment when a photo is confirmed, together with the lens that took it.
     */
    val photoLiveData = MutableLiveData<CameraData>()
    val showPermissionTipLiveData = MutableLiveData<Boolean>()
    val permissionLiveData = MutableLiveData<Boolean>()
    val cameraStateLiveData = MutableLiveData<Boolean>()

    /**
     * Crops the captured bitmap to the aspect ratio of the preview view (viewW x viewH), centred,
     * so the saved photo shows what the preview showed.
     */
    fun dealWithCapturePhoto(viewW: Int, viewH: Int, data: CameraData): Bitmap {
        val bitmap = data.getBitmap()
        val viewRatio = viewW.toFloat() / viewH
        var width = bitmap.width
        var height = bitmap.height
        // When the bitmap is wider than the view, the full height is kept and the width is
        // trimmed. For example, a 4000x3000 bitmap and a 1080x1920 view (ratio 0.5625) give a
        // width of 1687, with the height staying at 3000.
        if (width.toFloat() / height > viewRatio) {
            width = (height * viewRatio).toInt()
        } else {
            height = (width / viewRatio).toInt()
        }
        // When the crop is degenerate or changes nothing, the original bitmap is returned rather
        // than a copy.
        if (width <= 0 || height <= 0 || (width == bitmap.width && height == bitmap.height)) {
            return bitmap
        }
        // The offsets centre the crop: in the example, (4000-1687)/2 = 1156 from the left and 0
        // from the top.
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }
}
