/*
 * Writes a bitmap from a subclass as a JPEG into the pictures directory and reports its file URI
 * to callers that share or save it. Subclasses supply the bitmap through generateSaveBitmap and
 * may override the save path, the quality and onImageReadyToSave. Both public entry points call
 * generateSaveBitmap, then saveImageToFile. That step names the file by uptime and waits for
 * onImageReadyToSave to call back with a path. Only then does it write the file and broadcast a
 * media scan.
 */
package com.cs.bd.album.util.kit

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import com.cs.bd.flavors.R
import com.cs.bd.framework.ext.GlobalApp
import com.cs.bd.framework.utils.Timber
import com.cs.bd.framework.utils.kit.BitmapKit
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File
import java.io.IOException
import java.io.OutputStream

abstract class ImageSaveKit(val context: Context) {
    abstract fun generateSaveBitmap(): Bitmap?

    open fun getSavePhotoPath() = context.getString(R.string.images_dir)

    /**
     * Only the compress call in saveToAlbum reads this quality; the BitmapKit writes do not pass
     * it.
     */
    open fun saveQuality(): Int { return 99}

    /**
     * The default never invokes callback, so unless an override calls it, no file is written and
     * no success or URI callback fires.
     */
    open fun onImageReadyToSave(bitmap: Bitmap, fileName: String, callback: (String) -> Unit) {}

    /**
     * A null bitmap reports null right away; otherwise the file URI is reported after the write.
     */
    fun shareImage(callback: (uri: Uri?) -> Unit) {
        generateSaveBitmap()?.let { bmp ->
            saveImageToFile(bmp) { uri, _, _ ->
                callback(uri)
            }
        } ?: callback(null)
    }

    /**
     * shareUri gets the file URI, shareFilePath gets the generated file name, and saveAlbumUri
     * gets the path handed back by onImageReadyToSave.
     */
    fun saveAlbum(callback: (success: Boolean, shareUri: Uri?, shareFilePath: String?, saveAlbumUri: String?) -> Unit) {
        generateSaveBitmap()?.let { bmp ->
            saveImageToFile(bmp) { shareUri, shareFilePath, saveAlbumUri ->
                callback(true, shareUri, shareFilePath, saveAlbumUri)
            }
        } ?: callback(false, null, null, null)
    }

    private fun saveImageToFile(bitmap: Bitmap, callback: (uri: Uri, fileName: String, path: String) -> Unit) {
        // The uptime in milliseconds names the file, e.g. 123456 gives "123456.jpg".
        val imgName = SystemClock.uptimeMillis().toString() + ".jpg"
        onImageReadyToSave(bitmap, imgName) { path ->
            saveToAlbumKitkat(imgName, bitmap) { uri ->
                callback(uri, imgName, path)
            }
        }
    }

    private fun saveToFile(imgName: String, bmp: Bitmap, callback: (String) -> Unit) {
        val file: File = File(FileKit.getLoopArtPictureFile(), imgName)
        BitmapKit.saveToFile(bmp, file.path, Bitmap.CompressFormat.JPEG)
        callback(file.path)
    }

    private fun saveToAlbum(imgName: String, bmp: Bitmap, callback: (Uri) -> Unit) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imgName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.TITLE, imgName)

        val contentResolver = context.getContentResolver()
        val uri: Uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        var outStream: OutputStream? = null
        try {
            outStream = contentResolver.openOutputStream(uri)
            outStream?.let { bmp.compress(Bitmap.CompressFormat.JPEG, saveQuality(), it) }
            outStream?.flush()
            callback(uri)
        } catch (e: IOException) {
            Timber.e("ShareResult") { e.toString() }
        } finally {
            try {
                outStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun saveToAlbumKitkat(imgName: String, bmp: Bitmap, callback: (uri: Uri) -> Unit) {
        val file: File = File(FileKit.getPicturesFile(), imgName)
        BitmapKit.saveToFile(bmp, file.path, Bitmap.CompressFormat.JPEG)
        val uri = Uri.fromFile(file)
        // The scan request asks the media scanner to index the new file so gallery apps list it.
        GlobalApp().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        callback(uri)
    }
}
