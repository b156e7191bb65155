/*
 * Puts each searched file into the main folder as it arrives, notifies inserters after each add,
 * and refreshes the store in batches; the folder is looked up once and then cached.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.store.IMediaStore

/**
 * 默认的媒体分发器,
 * 只做分发,不做分文件夹
 */
class MainMediaDispatcher(isShowCamera: Boolean = true, isShowAd: Boolean = false) : AbsCommonMediaDispatcher(isShowCamera, isShowAd) {

    companion object {
        private const val FIRST_POST_COUNT = 100
        private const val DEFAULT_POST_COUNT = 500
    }

    private var postCountdown = FIRST_POST_COUNT

    private var mainFolderCache: MediaSelectorFolder? = null

    private fun getMainFolder(store: IMediaStore): MediaSelectorFolder {
        // 1 为主文件夹
        return mainFolderCache ?: store.getMediaFolder(1).also {
            mainFolderCache = it
        }
    }

    private fun postUpdate(store: IMediaStore) {
        // The post-decrement tests the old value: starting from 100, the first refresh happens on
        // the 101st file, then on every 501st file after that, and the completion handler never
        // forces a refresh.
        if (postCountdown-- <= 0) {
            postCountdown = DEFAULT_POST_COUNT
            store.postUpdate()
        }
    }

    override suspend fun onAllFileSearched(store: IMediaStore, fileList: List<MediaSelectorFile>) {
        notifyInsertersAllFileSearched(store, getMainFolder(store))
    }

    override suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
        val mainFolder = getMainFolder(store)
        store.addMediaFile(mainFolder, file)
        notifyInsertersFileSearch(store, mainFolder)
        postUpdate(store)
    }
}
