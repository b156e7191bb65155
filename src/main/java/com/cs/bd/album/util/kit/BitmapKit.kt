package com.cs.bd.album.util.kit

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapKit {

    /**
     * Writes the bitmap to path in the given format (quality 100), creating the parent folders.
     */
    fun saveToFile(bmp: Bitmap, path: String, format: Bitmap.CompressFormat) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(format, 100, it) }
    }
}
