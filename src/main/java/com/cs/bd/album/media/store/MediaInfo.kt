/*
 * Holds a snapshot of album folders plus a per-folder flag telling observers which folders'
 * contents changed. copy produces a detached snapshot built from new folder objects, and it
 * carries each flag over to the matching new folder.
 */
package com.cs.bd.album.media.store

import com.cs.bd.album.media.MediaSelectorFolder

/**
 * 媒体数据
 */
class MediaInfo {
    val folderList: ArrayList<MediaSelectorFolder> = ArrayList<MediaSelectorFolder>()
    /**
     * Keyed through each folder's equals/hashCode; a folder absent from the map reads as
     * unchanged.
     */
    private val folderDataChangeMap = LinkedHashMap<MediaSelectorFolder, Boolean>()

    fun copy(): MediaInfo {
        return MediaInfo().also { info -> info.copyFrom(this) }
    }

    private fun copyFrom(mediaInfo: MediaInfo) {
        this.clear()
        mediaInfo.folderList.forEach { srcFolder ->
            val destFolder = copy(srcFolder)
            this.folderList.add(destFolder)
            mediaInfo.folderDataChangeMap[srcFolder]?.also { isDataChange ->
                this.folderDataChangeMap[destFolder] = isDataChange
            }
        }
    }

    private fun copy(folder: MediaSelectorFolder) = folder.let { srcFolder ->
        MediaSelectorFolder(
            srcFolder.folderType,
            srcFolder.folderName,
            srcFolder.folderPath,
            srcFolder.isCheck
        )
            .also { destFolder ->
                destFolder.mediaSelectorFileList.addAll(srcFolder.mediaSelectorFileList)
            }
    }

    fun clear() {
        folderList.clear()
        folderDataChangeMap.clear()
    }

    fun clearFolderDataChange() {
        folderDataChangeMap.clear()
    }

    fun isFolderDataChange(folder: MediaSelectorFolder): Boolean {
        return folderDataChangeMap[folder] == true
    }

    fun markFolderDataChange(folder: MediaSelectorFolder) {
        folderDataChangeMap[folder] = true
    }
}
