/*
 * Puts one camera entry at position 0 of each folder, on whichever of the two search callbacks
 * reaches that folder first. A set of folders already served stops later calls from inserting it
 * again.
 */
package com.cs.bd.album.media.interceptor

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.store.IMediaStore
import java.util.LinkedHashSet

/**
 * 拍照 media 插入器
 */
class CameraMediaInserter : IMediaInserter {
    /**
     * 已添加 图片 CameraMediaFile folder集合
     */
    private val addedFoldedSet: MutableSet<MediaSelectorFolder> = LinkedHashSet()

    override suspend fun onFileSearch(db: IMediaStore, any: MediaSelectorFolder) {
        addCameraMediaFileToFolder(db,any)
    }

    override suspend fun onAllFileSearched(db: IMediaStore, any: MediaSelectorFolder) {
        addCameraMediaFileToFolder(db,any)
    }


    //添加 cameraMedia到 folder中
    private fun addCameraMediaFileToFolder(
        db: IMediaStore,
        any: MediaSelectorFolder
    ) {
        // Membership uses the folder's equals and hashCode, and the set is never cleared, so each
        // folder gets the entry at most once per inserter instance.
        if(addedFoldedSet.contains(any)) return
        addedFoldedSet.add(any)
        db.addMediaFile(any, MediaSelectorFile.cameraFile(),0)
    }
}
