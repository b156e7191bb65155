/*
 * Turns a picked photo into navigation to the face-analysis route. buildLauncher wraps a photo
 * result launcher for the activity. When a result arrives, it forwards imgPath and isFromAlbum
 * under the keys that FaceAnalyzeActivity's injector reads.
 */
package com.cs.bd.oldface

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.getPhotoResultLauncher
import com.cs.bd.framework.utils.LogUtils
import com.therouter.TheRouter

object ProcessNavigator {
    fun buildLauncher(context: AppCompatActivity): ActivityResultLauncher<AlbumBuilder> {

        val launcher = getPhotoResultLauncher(context) {
            LogUtils.d("Face_ProcessNavigator", "获取到的照片地址：$it")
            if (it != null) {
                TheRouter.build("feature/oldFace/analyze")
                    .withString("args_img_path", it.imgPath)
                    .withBoolean("params_is_from_album", it.isFromAlbum)
                    .navigation(context)
                // The calling activity closes in both branches, so a cancelled pick (null result)
                // also ends it.
                context.finish()
            } else {
                context.finish()
            }
        }
        return launcher
    }
}
