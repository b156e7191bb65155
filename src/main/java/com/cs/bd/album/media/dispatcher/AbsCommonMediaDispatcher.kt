/*
 * Builds a list of media inserters from two flags and passes search events on to each of them,
 * together with the store and whichever folder the subclass picks. Subclasses call the two notify
 * methods themselves, so inserters hear only what a subclass forwards.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.interceptor.AdMediaInserter
import com.cs.bd.album.media.interceptor.CameraMediaInserter
import com.cs.bd.album.media.interceptor.IMediaInserter
import com.cs.bd.album.media.store.IMediaStore

/**
 * 包含 相机 广告 逻辑的分发器
 */
abstract class AbsCommonMediaDispatcher(val isShowCamera: Boolean = true, val isShowAd: Boolean = false) : IMediaDispatcher {

    /**
     * Order is fixed at construction: the camera inserter, when enabled, is notified before the ad
     * inserter; with both flags false, the notify methods do nothing.
     */
    val mediaInserterList = mutableListOf<IMediaInserter>().apply {
        if (isShowCamera) {
            add(CameraMediaInserter())
        }
        if (isShowAd) {
            add(AdMediaInserter())
        }
    }

    suspend fun notifyInsertersFileSearch(store: IMediaStore, folder: MediaSelectorFolder) {
        mediaInserterList.forEach {
            it.onFileSearch(store, folder)
        }
    }

    suspend fun notifyInsertersAllFileSearched(store: IMediaStore, folder: MediaSelectorFolder) {
        mediaInserterList.forEach {
            it.onAllFileSearched(store, folder)
        }
    }
}
