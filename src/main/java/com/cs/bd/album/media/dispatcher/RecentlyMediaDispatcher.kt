/*
 * Builds one recent-files folder after the scan ends and ignores files as they are found. Media
 * files are sorted newest first, and only the leading ones are added to the store's folder for key
 * 3. Inserters get a notice per file, then a completion notice, and then the store is updated.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.isMediaFile
import com.cs.bd.album.media.store.IMediaStore

class RecentlyMediaDispatcher(isShowCamera: Boolean = true, isShowAd: Boolean = false) :
    AbsCommonMediaDispatcher(isShowCamera = isShowCamera, isShowAd = isShowAd) {

    override suspend fun onAllFileSearched(
        store: IMediaStore,
        fileList: List<MediaSelectorFile>
    ) {
        if (fileList.isEmpty()) {
            return
        }
        val sortList = fileList.filter {
            it.isMediaFile()
        }
        if (sortList.isEmpty()) {
            return
        }
        // Newest files first
        val sortedList = sortList.toMutableList().apply {
            sortByDescending { it.lastModifiedTime }
        }
        val folder = store.getMediaFolder(3)
        // With the camera shown the cap is 50, else 51; for example, 80 media files with the
        // camera shown give 50 adds and 50 per-file notices.
        val size = if (isShowCamera) RecentlyFileSizeWithCamera else RecentlyFileSize
        for (i in 0 until sortedList.size.coerceAtMost(size)) {
            store.addMediaFile(folder, sortedList[i])
            notifyInsertersFileSearch(store, folder)
        }
        notifyInsertersAllFileSearched(store, folder)
        store.postUpdate()
    }

    override suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) = Unit

    companion object {
        private const val RecentlyFileSize = 51
        private const val RecentlyFileSizeWithCamera = 50
    }
}
