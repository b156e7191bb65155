/*
 * Builds a photo-picker launcher whose callback sends the picked image path and album flag to the
 * "feature/genderSwap" route. The host activity is then finished, whether or not a result came
 * back.
 */
package com.cs.bd.genderSwap

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.getPhotoResultLauncher
import com.cs.bd.framework.utils.LogUtils
import com.therouter.TheRouter

object ProcessNavigator {

    fun buildLauncher(context: AppCompatActivity): ActivityResultLauncher<AlbumBuilder> {
        return context.getPhotoResultLauncher { result ->
            LogUtils.d("MainActivity", "获取到的照片地址：$result")
            // With a null result there is no navigation and the activity only finishes. Otherwise
            // it finishes right after the route starts.
            result?.let {
                TheRouter.build("feature/genderSwap")
                    .withString("args_image_path", it.imgPath)
                    .withBoolean("args_is_from_album", it.isFromAlbum)
                    .navigation(context)
                context.finish()
            } ?: context.finish()
        }
    }
}
