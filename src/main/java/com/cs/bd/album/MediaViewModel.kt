/*
 * Loads images or videos from the device media store off the main thread and publishes them
 * through LiveData, grouped by parent folder. loadMedia launches performLoadMedia, which opens a
 * cursor with getMediaCursor and turns each row into a MediaSelectorFile with
 * getMediaSelectorFile. Each kept file goes to a fresh Store. Store groups files by folder path,
 * adds a main folder holding every file, a recent folder and an optional camera item, and posts
 * copies of its file and folder lists in batches while the cursor is still being read.
 * setSelectedFolderName chooses which folder's files later batches post, and loadCacheFolderMedia
 * reposts one already-posted folder without a new query.
 */
package com.cs.bd.album

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.util.UnPeekLiveData
import com.cs.bd.album.util.kit.MainThreadKit
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaViewModel : ViewModel() {
    companion object {
        private const val TAG = "VM_Media"

        private val QUERY_URI = MediaStore.Files.getContentUri("external")
        private val QUERY_URI_IMAGE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val QUERY_URI_VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        /**
         * Newest modification first; this cursor order decides allMedia order and so which 50
         * files the recent folder takes.
         */
        private const val SORT_ORDER = "date_modified desc"

        @SuppressLint("InlinedApi")
        private val IMAGE_PROJECTION =
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DISPLAY_NAME
            )

        /**
         * Same columns as the image projection plus DURATION. getMediaSelectorFile reads DURATION
         * only for rows whose MIME type starts with video/, so image queries never need it.
         */
        @SuppressLint("InlinedApi")
        private val VIDEO_PROJECTION =
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION
            )

        @SuppressLint("InlinedApi")
        private val ALL_PROJECTION =
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION
            )

        private const val IMAGE_SELECTION_TYPE =
            "mime_type=? AND _size>0"

        private const val VIDEO_SELECTION_TYPE =
            "mime_type=? AND _size>0"

        private const val ALL_SELECTION_TYPE =
            "(media_type=? OR media_type=?) AND _size>0"

        private val IMAGE_WHERE_TYPE =
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())

        private val VIDEO_WHERE_TYPE =
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

        private val ALL_WHERE_TYPE =
            arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
    }

    /**
     * Set on the IO thread at the start of every performLoadMedia, in epoch milliseconds; only
     * this class can write it.
     */
    var lastLoadMediaStartTimestamp: Long = 0L
        private set

    /**
     * Each postData reads this, so changing it during a load changes what later batches post; when
     * set it outranks the folderName passed to loadMedia.
     */
    private var folderNameSelected: String? = null

    private val mediaLiveData: UnPeekLiveData<ArrayList<MediaSelectorFile>> by lazy {
        UnPeekLiveData<ArrayList<MediaSelectorFile>>()
    }

    /**
     * Default target for the file lists posted by loadMedia and loadCacheFolderMedia.
     */
    val mediaListLiveData: UnPeekLiveData<ArrayList<MediaSelectorFile>>
        get() = mediaLiveData

    private val folderLiveData: UnPeekLiveData<ArrayList<MediaSelectorFolder>> by lazy {
        UnPeekLiveData<ArrayList<MediaSelectorFolder>>()
    }

    val mediaFolderLiveData: UnPeekLiveData<ArrayList<MediaSelectorFolder>>
        get() = folderLiveData

    val recentUseList: MutableLiveData<MutableList<String>> = MutableLiveData()

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
     * projection; these helpers let that propagate to the catch in performLoadMedia.
     */
    private fun getStringOrThrow(cursor: Cursor, columnName: String) =
        cursor.getString(cursor.getColumnIndexOrThrow(columnName))

    private fun getIntOrThrow(cursor: Cursor, columnName: String): Int {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
    }

    private fun getLongOrThrow(cursor: Cursor, columnName: String): Long {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName))
    }

    @SuppressLint("Recycle")
    private fun getMediaCursor(
        context: Context,
        isShowCamera: Boolean = false,
        isShowVideo: Boolean = false
    ): Cursor? {
        // Queries the video table when isShowVideo is set, otherwise the image table, with no
        // selection, newest first. A null, closed or empty cursor is closed and turned into null,
        // and so is any exception, so null means nothing to show. A returned cursor must be closed
        // by the caller, which performLoadMedia does in its finally block.
        try {
            val cursor = context.contentResolver.query(
                if (isShowVideo) QUERY_URI_VIDEO else QUERY_URI_IMAGE,
                if (isShowVideo) VIDEO_PROJECTION else IMAGE_PROJECTION,
                null,
                null,
                SORT_ORDER
            )

            return if (cursor == null || cursor.isClosed || cursor.count <= 0) {
                cursor?.close()
                null
            } else cursor
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * Turns the current row into a MediaSelectorFile, or returns null to skip it when the name or
     * path is blank or whitespace only, the name ends with .gif, no file exists at the path, or a
     * video's duration is out of range.
     */
    private fun getMediaSelectorFile(cursor: Cursor): MediaSelectorFile? {
        val fileName = getStringOrThrow(cursor, MediaStore.MediaColumns.DISPLAY_NAME)
        val filePath = getStringOrThrow(cursor, MediaStore.MediaColumns.DATA)

        if (TextUtils.isEmpty(fileName)
            || TextUtils.isEmpty(filePath)
            || TextUtils.getTrimmedLength(fileName) == 0
            || TextUtils.getTrimmedLength(filePath) == 0
            || fileName.endsWith(".gif")
        ) {
            return null
        }

        if (!with(FileKit) { filePath.existsFile() }) {
            return null
        }

        var videoDuration = 0L
        val mediaType = getStringOrThrow(cursor, MediaStore.MediaColumns.MIME_TYPE)
        if (mediaType != null && mediaType.startsWith("video/")) {
            videoDuration = getLongOrThrow(cursor, MediaStore.Video.VideoColumns.DURATION) //视频时长
            // Duration is in milliseconds and is kept only from 1000 up to 3599999, so a 999 ms
            // clip is dropped and so is one of exactly 3600000 ms.
            if (videoDuration >= 3600000 || videoDuration < 1000) {
                return null
            }
        }

        val mediaSelectorFile = MediaSelectorFile()
        mediaSelectorFile.fileName = fileName
        mediaSelectorFile.filePath = filePath
        // Folder name and path are derived from the file path, and addMediaFile groups files by
        // that folder path.
        mediaSelectorFile.folderName = FileKit.getParentFileName(filePath)
        mediaSelectorFile.folderPath = FileKit.getParentFilePath(filePath)
        mediaSelectorFile.fileSize = getIntOrThrow(cursor, MediaStore.MediaColumns.SIZE)
        mediaSelectorFile.width = getIntOrThrow(cursor, MediaStore.MediaColumns.WIDTH)
        mediaSelectorFile.height = getIntOrThrow(cursor, MediaStore.MediaColumns.HEIGHT)
        try {
            // File.lastModified gives 0 when the file cannot be read, and the catch covers a
            // SecurityException. The sorted lists use this value, not the cursor order.
            mediaSelectorFile.lastModifiedTime = File(filePath).lastModified() //修改日期时间
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaSelectorFile.mediaType = 2
        mediaSelectorFile.videoDuration = videoDuration

        return mediaSelectorFile
    }

    /**
     * Reposts the files of the folder at index position in the folder list already held by data1,
     * without a new query. An empty list or a position past the end posts nothing. The files are
     * copied before being sorted newest first, so the folder's own list keeps its order.
     */
    fun loadCacheFolderMedia(
        position: Int,
        data: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        data1: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData
    ) {
        val folders = data1.value
        if (folders.isNullOrEmpty()) {
            return
        }
        if (folders.size > position) {
            val sortedList = ArrayList<MediaSelectorFile>()
            val files = folders[position].mediaSelectorFileList
            sortedList.addAll(files)
            sortedList.sortWith { o1, o2 ->
                o2.lastModifiedTime.compareTo(o1.lastModifiedTime)
            }
            data.postValue(sortedList)
        }
    }

    /**
     * Runs on Dispatchers.IO. Each call builds its own Store, so overlapping loads keep separate
     * state but post to the same LiveData unless other targets are passed.
     */
    private suspend fun performLoadMedia(
        context: Context,
        isShowCamera: Boolean = false,
        isShowVideo: Boolean = false,
        data: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        data1: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData,
        folderName: String? = null
    ) = withContext(Dispatchers.IO) {
        val startMills = System.currentTimeMillis()
        lastLoadMediaStartTimestamp = startMills
        var cursor: Cursor? = getMediaCursor(context, isShowCamera, isShowVideo)

        // Null means no rows or a failed query; the toast has to be shown on the main thread,
        // hence MainThreadKit.
        if (cursor == null) {
            MainThreadKit.ensureMainThread {
                Toast.makeText(context, "no file", Toast.LENGTH_SHORT).show()
            }
            return@withContext
        }
        val store = Store(isShowCamera, isShowVideo, data, data1, folderName)

        try {
            // The outer loop restarts only after a batch post. The cursor keeps its position, so
            // reading resumes at the next row.
            loop@ while (true) {
                val time = System.currentTimeMillis()
                while (cursor.moveToNext()) {
                    // Throws CancellationException once viewModelScope is cancelled. The catch
                    // below then ends the read, and the finally block still closes the cursor.
                    ensureActive()
                    val mediaSelectorFile = getMediaSelectorFile(cursor) ?: continue
                    store.addMediaFile(mediaSelectorFile)

                    val size = store.getAllMedia().size
                    //小于 100 条图片数据 立即加载   大于 100 条图片数据 分批加载 提升用户体验
                    if (size == 100 || size % 500 == 0
                    ) {
                        spend(time)
                        store.postData()
                        continue@loop
                    }
                }
                // Cursor exhausted: post what remains, even if a batch just posted it, so the
                // final state arrives.
                store.postData()
                break
            }
        } catch (e: Exception) {
            // Any exception, such as a column error or cancellation, ends the load without a final
            // post; batches already posted stay in the LiveData.
            e.message
        } finally {
            try {
                cursor.close()
                cursor = null
            } catch (e: Exception) {
            }
        }
        spend(startMills)
    }

    /**
     * Seconds elapsed since startTime as a float, e.g. 2500 ms gives 2.5; callers here do not use
     * the result.
     */
    private fun spend(startTime: Long): Float {
        return (System.currentTimeMillis() - startTime) / 1000f
    }

    /**
     * Launches in viewModelScope, so the load is cancelled when the ViewModel is cleared. Results
     * arrive only through data and data1.
     */
    fun loadMedia(
        context: Context,
        isShowCamera: Boolean = false,
        isShowVideo: Boolean = false,
        data: MutableLiveData<ArrayList<MediaSelectorFile>> = mediaListLiveData,
        data1: MutableLiveData<ArrayList<MediaSelectorFolder>> = mediaFolderLiveData,
        folderName: String? = null
    ) {
        viewModelScope.launch {
            performLoadMedia(context, isShowCamera, isShowVideo, data, data1, folderName)
        }
    }

    /**
     * Holds one load's state across batches. postFolders keeps one folder per parent path in
     * first-seen order, plus the main folder at index 0 and the recent folder at index 1. Example:
     * a first postData with folders [A, B] gives [Main, A, B] and then [Main, Recent, A, B].
     */
    inner class Store(
        private val isShowCamera: Boolean = false,
        private val isShowVideo: Boolean = false,
        private val mediaLiveData: MutableLiveData<ArrayList<MediaSelectorFile>>,
        private val folderLiveData: MutableLiveData<ArrayList<MediaSelectorFolder>>,
        private val folderName: String? = null
    ) {
        private var recentlyFolder: MediaSelectorFolder? = null
        private var mainFolder: MediaSelectorFolder? = null
        private var videoFolder: MediaSelectorFolder? = null
        /**
         * Cleared on the first postData, so the camera item is inserted at most once per load.
         */
        private var shouldAddCameraView: Boolean = isShowCamera
        private val postMedia = ArrayList<MediaSelectorFile>()
        private val postFolders = ArrayList<MediaSelectorFolder>()
        private val recently = ArrayList<MediaSelectorFile>()
        private val allMedia = ArrayList<MediaSelectorFile>()
        private val videoMedia = ArrayList<MediaSelectorFile>()

        /**
         * A non-null name returns the first folder with that name, or null if none matches; only a
         * null name falls back to the main folder. The return inside also exits getFolder itself.
         */
        private fun getFolder(folderName: String?): MediaSelectorFolder? {
            folderName?.also {
                return postFolders.firstOrNull { folder ->
                    folder.folderName == it
                }
            }
            return mainFolder
        }

        private fun refreshCameraMediaItem() {
            if (shouldAddCameraView) {
                shouldAddCameraView = false
                // Inserted at index 0 of allMedia, so it also lands first in the main folder and
                // at the head of the recent list.
                allMedia.add(0, MediaSelectorFile.cameraFile())
            }
        }

        /**
         * The main folder mirrors allMedia. It is created once and kept at index 0 of postFolders,
         * and refreshRecentlyFolder's insert at index 1 depends on that.
         */
        private fun refreshMainFolder() {
            if (mainFolder != null) {
                updateData(mainFolder!!, allMedia)
            } else {
                val folder = MediaSelectorFolder.mainFolder(null, null, true)
                updateData(folder, allMedia)
                postFolders.add(0, folder)
                mainFolder = folder
            }
        }

        /**
         * Fills postMedia from the selected folder, or from the main folder when nothing is
         * selected, and sorts it newest first. If the name matches no folder, postMedia keeps its
         * previous contents.
         */
        private fun refreshPostMedia() {
            if (postFolders.isEmpty()) {
                return
            }
            val id = folderNameSelected ?: folderName
            val folder = getFolder(id)
            if (folder != null) {
                val fileList = folder.mediaSelectorFileList
                if (fileList != null) {
                    postMedia.clear()
                    postMedia.addAll(fileList)
                    postMedia.sortWith { o1, o2 ->
                        o2.lastModifiedTime.compareTo(o1.lastModifiedTime)
                    }
                }
            }
        }

        /**
         * Takes the first 50 entries of the folder named by the load's folderName, or of the main
         * folder when that is null; with 120 files it holds 50. The recent folder is inserted at
         * index 1 only when it is first created, and is refilled in place after that.
         */
        private fun refreshRecentlyFolder() {
            val folder = getFolder(folderName)
            if (folder != null) {
                val fileList = folder.mediaSelectorFileList
                if (fileList != null) {
                    recently.clear()
                    val size = fileList.size.coerceAtMost(50)
                    for (i in 0 until size) {
                        recently.add(fileList[i])
                    }
                    if (recentlyFolder != null) {
                        updateData(recentlyFolder!!, recently)
                    } else {
                        val folder1 = MediaSelectorFolder.recentlyFolder()
                        updateData(folder1, recently)
                        postFolders.add(1, folder1)
                        recentlyFolder = folder1
                    }
                }
            }
        }

        /**
         * Does nothing while videoMedia is empty. On first creation the video folder goes right
         * after the main folder, or at index 0 if there is no main folder yet.
         */
        private fun refreshVideoFolder() {
            if (videoMedia.isEmpty()) {
                return
            }
            if (videoFolder != null) {
                updateData(videoFolder!!, allMedia)
            } else {
                val folder1 = MediaSelectorFolder.videoFolder()
                updateData(folder1, videoMedia)
                if (mainFolder == null) {
                    postFolders.add(0, folder1)
                } else {
                    val mainIndex = postFolders.indexOf(mainFolder)
                    postFolders.add(mainIndex + 1, folder1)
                }
                videoFolder = folder1
            }
        }

        /**
         * Refills the list in place, so folder objects already in postFolders keep their identity
         * and index.
         */
        private fun updateData(folder: MediaSelectorFolder, data: List<MediaSelectorFile>) {
            folder.mediaSelectorFileList.clear()
            folder.mediaSelectorFileList.addAll(data)
        }

        fun getAllMedia(): ArrayList<MediaSelectorFile> {
            return allMedia
        }

        fun getRecently(): ArrayList<MediaSelectorFile> {
            return recently
        }

        fun getVideoMedia(): ArrayList<MediaSelectorFile> {
            return videoMedia
        }

        /**
         * Looks up the folder with a probe that carries only folderPath, so matching relies on how
         * MediaSelectorFolder defines equality. A new path adds a folder at the end of
         * postFolders, and every file also goes into allMedia.
         */
        fun addMediaFile(mediaFile: MediaSelectorFile) {
            val mediaFolder = MediaSelectorFolder()
            mediaFolder.folderPath = mediaFile.folderPath
            if (postFolders.size > 0 && postFolders.contains(mediaFolder)
                && postFolders.indexOf(mediaFolder) >= 0
            ) {
                val folder = postFolders[postFolders.indexOf(mediaFolder)]
                (folder.mediaSelectorFileList as ArrayList<MediaSelectorFile>).add(mediaFile)
            } else {
                mediaFolder.folderName = mediaFile.folderName
                (mediaFolder.mediaSelectorFileList as ArrayList<MediaSelectorFile>).add(mediaFile)
                postFolders.add(mediaFolder)
            }
            allMedia.add(mediaFile)
        }

        /**
         * Nothing is posted before the first kept file. Refresh order matters: the camera item
         * must be in allMedia before the main folder copies it, and the main folder must exist
         * before the recent folder is inserted at index 1.
         */
        fun postData() {
            if (allMedia.isEmpty()) {
                return
            }
            val startTime = System.currentTimeMillis()
            // 创建相机默认选项
            refreshCameraMediaItem()
            refreshMainFolder()
            refreshVideoFolder()
            refreshPostMedia()
            refreshRecentlyFolder()

            // Copies of postMedia and postFolders are posted on every batch, so later batches can
            // clear and refill them.
            mediaLiveData.postValue(ArrayList(postMedia))
            folderLiveData.postValue(ArrayList(postFolders))
            spend(startTime)
        }
    }

    /**
     * Passing null makes later batches fall back to the load's own folderName, or to the main
     * folder when that is null too.
     */
    fun setSelectedFolderName(folderName: String?) {
        this.folderNameSelected = folderName
    }

    var permissions = arrayOf<String>(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
}
