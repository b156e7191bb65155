/*
 * Suspending callbacks that a store invokes while it loads: once for each file found, and once at
 * the end with all the files.
 */
package com.cs.bd.album.media.dispatcher

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.store.IMediaStore

/**
 * Sorts the files a store finds into its folders: each file as it is found, then the whole list.
 */
interface IMediaDispatcher {

    suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile)

    suspend fun onAllFileSearched(store: IMediaStore, fileList: List<MediaSelectorFile>)
}
