/*
 * Saves bitmaps to files at full quality, creating the folders first.
 */
package com.cs.bd.framework.utils.kit

import android.graphics.Bitmap
import com.cs.bd.framework.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapKit {

    private const val TAG = "BitmapKit"

    /**
     * Writes [bitmap] to [path] as a JPEG; returns whether it was written.
     */
    fun saveBitmap(bitmap: Bitmap, path: String): Boolean = saveToFile(bitmap, path, Bitmap.CompressFormat.JPEG)

    fun saveToFile(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat): Boolean {
        return try {
            // A mkdirs failure is not checked here; it shows up as the stream's IOException below.
            File(path).parentFile?.mkdirs()
            // Returns compress's own success flag; use closes the stream even when compress
            // throws; quality 100 has no effect for lossless formats such as PNG.
            FileOutputStream(path).use { bitmap.compress(format, 100, it) }
        } catch (e: IOException) {
            LogUtils.e(TAG, "save $path failed: $e")
            false
        }
    }
}
