/*
 * Builds an in-memory album folder of bundled demo images and publishes it through the given
 * LiveData. startLoadMedia fills the folder once, putting an optional camera entry first. It then
 * adds either all eleven demos or one rotating demo whose index is persisted in StoreUtils, and
 * posts the result. Only folder type 5 can be fetched; the other lookup always throws.
 */
package com.cs.bd.album.media.store

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.util.AssetsUtil
import com.cs.bd.framework.utils.StoreUtils

class MediaDemoStore(
    private val output: MutableLiveData<MediaInfo>,
    private val isShowCamera: Boolean = true,
    private val isShowVideo: Boolean = false,
    /** 是否单个Demo */
    private val isSingleDemo: Boolean = false,
) : IMediaStore {

    companion object {
        /**
         * StoreUtils key holding the index last shown in single-demo mode; getRandomDemo reads it
         * and overwrites it.
         */
        private const val sStoreKeyLastDemoIndex = "album_last_demo_index"
    }

    /** demo文件目录数据 */
    private val demoFolder: MediaSelectorFolder = MediaSelectorFolder.demoFolder(isCheck = true)


    /** 初始化Demo文件Folder */
    private fun initDemoFolder(context: Context) {
        // Guard so that repeated loads do not append the camera entry and the demos a second time.
        if (demoFolder.mediaSelectorFileList.isNotEmpty()) {
            return
        }
        if (isShowCamera) {
            addMediaFile(demoFolder, MediaSelectorFile.cameraFile())
        }
        if (isSingleDemo) {
            getRandomDemo()
        } else {
            getAllDemo()
        }
    }

    /**
     * Maps a zero-based index to a one-based asset name, e.g. index 0 gives demo1.jpg under
     * ASSETDIR/demo, filed in this store's demo folder.
     */
    private fun createMediaSelectorFile(index: Int): MediaSelectorFile {
        val itemPosition = index + 1

        return MediaSelectorFile(
            4,
            "demo$itemPosition.jpg",
            "${AssetsUtil.ASSETDIR}/demo/demo$itemPosition.jpg",
            demoFolder.folderName,
            demoFolder.folderPath
        )
    }

    private fun getAllDemo() {
        for (index in 0 until 11) {
            addMediaFile(demoFolder, createMediaSelectorFile(index))
        }
    }

    private fun getRandomDemo() {
        //获取demo下标
        val isLastDemo = StoreUtils.instance.containsKey(sStoreKeyLastDemoIndex)
        val demoIndex = if (isLastDemo) {
            StoreUtils.getInt(sStoreKeyLastDemoIndex, 0)
        } else {
            (0..10).random()
        }
        //数据持久化
        val updateIndex = (if (demoIndex in 0..9) demoIndex + 1 else 0)
        StoreUtils.put(sStoreKeyLastDemoIndex, updateIndex)
        addMediaFile(demoFolder, createMediaSelectorFile(updateIndex))
    }

    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile) {
        folder.mediaSelectorFileList.add(media)
    }

    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile, index: Int) {
        folder.mediaSelectorFileList.add(index, media)
    }

    override fun getMediaFolder(folderType: Int): MediaSelectorFolder {
        return when (folderType) {
            5 -> demoFolder
            else -> throw IllegalArgumentException("unsupported folder type")
        }
    }

    override fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder {
        throw IllegalArgumentException("unsupported getMediaFolder()")
    }

    override fun postUpdate() {
        // The posted MediaInfo holds the live demoFolder rather than a copy, and flags it as
        // changed.
        output.postValue(MediaInfo().apply {
            folderList.add(demoFolder)
            markFolderDataChange(demoFolder)
        })
    }

    override suspend fun startLoadMedia(context: Context) {
        try {
            initDemoFolder(context)
            postUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
