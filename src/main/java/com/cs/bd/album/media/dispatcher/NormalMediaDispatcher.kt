/*
 * Sorts each file found during a scan into the folder the store picks for it, notifying inserters
 * per file; once the scan ends, each folder that got a file gets one completion notice.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.store.IMediaStore

class NormalMediaDispatcher(isShowCamera: Boolean = true,
                            isShowAd: Boolean = false
) : AbsCommonMediaDispatcher(isShowCamera = isShowCamera, isShowAd = isShowAd) {

    /**
     * A set, so a folder holding many files is still notified only once at the end.
     */
    private val addedFolderSet: MutableSet<MediaSelectorFolder> = mutableSetOf()

    override suspend fun onAllFileSearched(store: IMediaStore, fileList: List<MediaSelectorFile>) {
        for (mediaSelectorFolder in addedFolderSet) {
            notifyInsertersAllFileSearched(store, mediaSelectorFolder)
        }
    }

    override suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        val mediaSelectorFolder = store.getMediaFolder(file)
        addedFolderSet.add(mediaSelectorFolder)
        store.addMediaFile(mediaSelectorFolder, file)
        notifyInsertersFileSearch(store, mediaSelectorFolder)
    }

}
