/*
 * One helper that tells the media store about newly saved files.
 */
package com.cs.bd.framework.utils

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Media-store helpers for files the app saves.
 */
object UriUtil {

    /**
     * Has the media scanner index the file at [path], so that galleries show it.
     */
    fun notifyAlbumRefresh(context: Context, path: String) {
        // The application context avoids tying the scan to an activity; both null arguments mean
        // no MIME hint and no callback.
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }
}
