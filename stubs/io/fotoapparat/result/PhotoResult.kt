/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): a taken photo. */
package io.fotoapparat.result

import android.graphics.Bitmap

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

/**
 * The photo, made when asked for; whenAvailable gets null when taking it failed.
 */
class PhotoResult(private val take: () -> Bitmap) {

    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult { BitmapPhoto(take(), 0) }
}

class PendingResult<T>(private val result: () -> T) {

    /**
     * Calls back at once on the calling thread, not later on the main thread as Fotoapparat does.
     */
    fun whenAvailable(callback: (T?) -> Unit) {
        callback(runCatching(result).getOrNull())
    }
}
