/*
 * Folders are kept by type or looked up from a file. Loaders add files through addMediaFile, and
 * postUpdate publishes the folders.
 */
package com.cs.bd.album.media.store

import android.content.Context
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder

/**
 * A source of album media: it loads files into folders and posts its folders to the album.
 */
interface IMediaStore {

    fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile)

    /**
     * This overload places the file at the given position, while the other leaves placement to the
     * store.
     */
    fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile, index: Int)

    fun getMediaFolder(folderType: Int): MediaSelectorFolder

    fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder

    fun postUpdate()

    /**
     * Suspending, because MediaSourceViewModel runs it inside viewModelScope.
     */
    suspend fun startLoadMedia(context: Context)
}
