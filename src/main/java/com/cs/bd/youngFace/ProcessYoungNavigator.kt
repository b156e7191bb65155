/*
 * Builds a photo-picker launcher for the given activity. A non-null result routes to
 * feature/oldFace/youngFaceAnalyze with the image path and the album flag, then finishes the
 * activity. A null result only finishes the activity.
 */
package com.cs.bd.youngFace

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.getPhotoResultLauncher
import com.cs.bd.framework.utils.LogUtils
import com.therouter.TheRouter

object ProcessYoungNavigator {

    fun buildLauncher(context: AppCompatActivity): ActivityResultLauncher<AlbumBuilder> {
        return getPhotoResultLauncher(context) {
            LogUtils.d("Face_ProcessYoungNavigator", "获取到的照片地址：$it")
            if (it != null) {
                (context as Activity).let { activity ->
                    TheRouter.build("feature/oldFace/youngFaceAnalyze")
                        .withString("args_img_path", it.imgPath)
                        .withBoolean("params_is_from_album", it.isFromAlbum)
                        .navigation(activity)
                    // The calling activity finishes after the analyze screen is launched, and it
                    // also finishes when no photo is returned.
                    activity.finish()
                }
            } else {
                context.finish()
            }
        }
    }
}
