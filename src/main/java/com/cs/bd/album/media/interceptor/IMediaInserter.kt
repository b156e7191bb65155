/*
 * The stage after the dispatcher: both hooks get the store and the folder that just changed, so
 * they can insert entries through the store.
 */
package com.cs.bd.album.media.interceptor

import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.store.IMediaStore

/**
 * Adds extra entries (camera tile, ads) to a folder after a dispatcher has added a file to it,
 * and once the folder is complete.
 */
interface IMediaInserter {

    suspend fun onFileSearch(db: IMediaStore, any: MediaSelectorFolder)

    suspend fun onAllFileSearched(db: IMediaStore, any: MediaSelectorFolder)
}
