/*
 * Collects images in which a face is found into a separate folder, but only once the full search
 * result is known, since per-file events are ignored. onAllFileSearched keeps the media files,
 * runs detection on each one, adds the hits to the folder and notifies inserters. postUpdate
 * limits store refreshes to one per interval, and a forced refresh always follows the loop.
 */
package com.cs.bd.album.media.dispatcher

import android.graphics.BitmapFactory
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.isMediaFile
import com.cs.bd.album.media.store.IMediaStore
import com.cs.bd.faceDetect.FaceAppUtil
import com.cs.bd.framework.ext.GlobalApp
import id.zelory.compressor.Compressor
import java.io.File

class FaceMediaDispatcher(isShowCamera: Boolean = true, isShowAd: Boolean = false) : AbsCommonMediaDispatcher(isShowCamera, isShowAd) {

    /**
     * The image is compressed first and the compressed copy is decoded; an exception during
     * compression, decoding or detection counts as no face, so one bad file does not end the loop.
     */
    private suspend fun checkFace(imagePath: String): Boolean {
        try {
            val compressedFile = Compressor.compress(GlobalApp(), File(imagePath))
            val bitmap = BitmapFactory.decodeFile(compressedFile.toString())
            val faceSize = FaceAppUtil.getInstance().detectFaces(bitmap)
            return faceSize > 0
        } catch (e: Exception) {
            return false
        }
    }

    private var lastPostTime = 0L

    /**
     * Example: after a post at 0 ms, a hit at 600 ms posts nothing and a hit at 1000 ms posts;
     * force skips the time check.
     */
    private fun postUpdate(store: IMediaStore, force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (force || now - lastPostTime >= UPDATE_INTERVAL_MS) {
            lastPostTime = now
            store.postUpdate()
        }
    }

    override suspend fun onAllFileSearched(store: IMediaStore, fileList: List<MediaSelectorFile>) {
        if (fileList.isEmpty()) return
        val inputList = fileList.filter { it.isMediaFile() }
        if (inputList.isEmpty()) return
        // 4 为人脸文件夹
        val faceFolder = store.getMediaFolder(4)
        inputList.forEach {
            val p = it.filePath ?: return@forEach
            if (checkFace(p)) {
                store.addMediaFile(faceFolder, it)
                notifyInsertersFileSearch(store, faceFolder)
                // 节流刷新
                postUpdate(store)
            }
        }
        notifyInsertersAllFileSearched(store, faceFolder)
        // 最终强制刷新一次
        postUpdate(store, force = true)
    }

    // 人脸检测在全部文件搜索完成后统一进行
    override suspend fun onFileSearch(store: IMediaStore, file: MediaSelectorFile) {
    }


    companion object {
        private const val UPDATE_INTERVAL_MS = 1000L // 最小间隔1秒
    }
}
