/*
 * The class stays abstract, so a subclass supplies whatever else ImageSaveKit leaves open. Only
 * the save step is fixed here.
 */
package com.cs.bd.album.util.kit

import android.content.Context
import android.graphics.Bitmap
import com.cs.bd.framework.utils.kit.BitmapKit
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File

/**
 * ImageSaveKit that writes the picture as a JPEG into the app's pictures folder before it goes to
 * the gallery, and hands that file's path on.
 */
abstract class ArtImageSaveKit(context: Context) : ImageSaveKit(context) {

    override fun onImageReadyToSave(bitmap: Bitmap, fileName: String, callback: (String) -> Unit) {
        val file = File(FileKit.getPicturesFile(), fileName)
        // Always writes JPEG, whatever extension fileName has. The callback then runs
        // synchronously with the path.
        BitmapKit.saveToFile(bitmap, file.path, Bitmap.CompressFormat.JPEG)
        callback(file.path)
    }
}
