/*
 * Collects only video files into one folder as the scan runs, adding and notifying per video, and
 * sends that folder's completion notice only if at least one video was found.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.isVideoFile
import com.cs.bd.album.media.store.IMediaStore

class VideoMediaDispatcher(isShowCamera: Boolean = true,
                           isShowAd: Boolean = false
) : AbsCommonMediaDispatcher(isShowCamera = isShowCamera, isShowAd = isShowAd) {

    private var addedFile: Boolean = false
    private var videoFolderCache: MediaSelectorFolder? = null

    /**
     * Fetches the store's folder for key 2 on first use and reuses it afterwards, so every video
     * goes to the same folder instance.
     */
    private fun getVideoFolder(store: IMediaStore): MediaSelectorFolder {
        return videoFolderCache ?: run {
            store.getMediaFolder(2).also {
                videoFolderCache = it
            }
        }
    }

    override suspend fun onAllFileSearched(store: IMediaStore, fileList: List<MediaSelectorFile>) {
        // Skipped when no video arrived during the scan.
        if (addedFile) {
            notifyInsertersAllFileSearched(store, getVideoFolder(store))
        }
    }

    override suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        if (file.isVideoFile()) {
            addedFile = true
            val folder: MediaSelectorFolder = getVideoFolder(store)
            store.addMediaFile(folder, file)
            notifyInsertersFileSearch(store, folder)
        }
    }

}
