/*
 * Loads image rows, and video rows when enabled, from the Android media store on the IO
 * dispatcher, turning each cursor row into a MediaSelectorFile. Each kept file is handed to an
 * ordered list of dispatchers, which call back into getMediaFolder and addMediaFile to place it in
 * folders. Folders are cached by type or by name, and each new one is added to
 * outputMediaInfo.folderList and re-sorted by weight. After the cursor is exhausted, every
 * dispatcher receives the full file list once. postUpdate then copies outputMediaInfo and delivers
 * the copy to the LiveData on the main thread.
 */
package com.cs.bd.album.media.store

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.dispatcher.IMediaDispatcher
import com.cs.bd.album.media.dispatcher.MainMediaDispatcher
import com.cs.bd.album.media.dispatcher.NormalMediaDispatcher
import com.cs.bd.album.media.dispatcher.RecentlyMediaDispatcher
import com.cs.bd.album.media.dispatcher.VideoMediaDispatcher
import com.cs.bd.album.util.kit.MainThreadKit
import com.cs.bd.framework.utils.kit.FileKit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * isShowVideo decides three things: whether the cursor query includes videos, whether
 * VideoMediaDispatcher is added, and whether video rows are kept. isShowCamera and isShowAd are
 * only passed on to each dispatcher.
 */
class MediaDBStore(
    private val output: MutableLiveData<MediaInfo>,
    private val isShowCamera: Boolean = true,
    private val isShowVideo: Boolean = false,
    private val isShowAd: Boolean = false,
    private val isIncludeGif: Boolean = false,
) : IMediaStore {

    companion object {
        private const val TAG = "Album__MediaStore"

        private const val EnableFaceFolder = false

        private const val VideoMinDuration = 1000L

        private const val VideoMaxDuration = 60 * 60 * 1000L
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val dispatcherList = mutableListOf<IMediaDispatcher>()

    private val typeFolderMap = mutableMapOf<Int, MediaSelectorFolder>()

    /**
     * The key is the folder name alone, so two directories with the same name but different paths
     * share one folder, whose folderPath comes from the first file seen.
     */
    private val nameFolderMap = mutableMapOf<String, MediaSelectorFolder>()

    private val outputMediaList = mutableListOf<MediaSelectorFile>()

    private val outputMediaInfo = MediaInfo()

    // folder type -> factory: 1 main, 2 video, 3 recently, 4 face
    private val typeFolderCreators = mapOf<Int, () -> MediaSelectorFolder>(
        1 to { MediaSelectorFolder.mainFolder() },
        2 to { MediaSelectorFolder.videoFolder() },
        3 to { MediaSelectorFolder.recentlyFolder() },
        4 to { MediaSelectorFolder.faceFolder() },
    )

    /**
     * Marks the folder as changed in outputMediaInfo. postUpdate clears these marks after taking
     * its copy.
     */
    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile) {
        folder.mediaSelectorFileList.add(media)
        outputMediaInfo.markFolderDataChange(folder)
    }

    override fun addMediaFile(folder: MediaSelectorFolder, media: MediaSelectorFile, index: Int) {
        folder.mediaSelectorFileList.add(index, media)
        outputMediaInfo.markFolderDataChange(folder)
    }

    /**
     * Folders are created lazily. The first call with 2 builds the video folder and lists it, and
     * later calls return that same instance. A type with no factory, such as 5, throws.
     */
    override fun getMediaFolder(folderType: Int): MediaSelectorFolder {
        var folder = typeFolderMap[folderType]
        if (folder == null) {
            folder = typeFolderCreators[folderType]?.invoke()
                ?: throw IllegalArgumentException("unsupported folder type")
            onNewFolderCreate(folder)
            typeFolderMap[folderType] = folder
        }
        return folder
    }

    /**
     * Throws when the file has no folderName. For rows from this store, that name comes from the
     * parent directory of the file path.
     */
    override fun getMediaFolder(media: MediaSelectorFile): MediaSelectorFolder {
        val folderName = media.folderName
            ?: throw IllegalArgumentException("empty folder name")
        var folder = nameFolderMap[folderName]
        if (folder == null) {
            folder = MediaSelectorFolder(folderName = folderName, folderPath = media.folderPath)
            onNewFolderCreate(folder)
            nameFolderMap[folderName] = folder
        }
        return folder
    }

    override fun postUpdate() {
        // The copy is taken before the marks are cleared, so the posted snapshot keeps this
        // round's changes and the next round starts unmarked.
        val result = outputMediaInfo.copy()
        outputMediaInfo.clearFolderDataChange()
        // Posting through the main-looper handler lets the LiveData value be set from the IO
        // thread that runs the load.
        mainHandler.post { output.value = result }
    }

    /**
     * Any exception is printed and swallowed, so the caller returns normally. If the failure comes
     * before the final postUpdate, nothing is posted.
     */
    override suspend fun startLoadMedia(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                startLoadMediaInternal(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null for rows to skip: a blank name or path, a .gif when gifs are excluded, a file
     * missing on disk, or a rejected video.
     */
    private fun createMediaSelectorFile(cursor: Cursor): MediaSelectorFile? {
        val fileName = MediaDB.getStringOrThrow(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME)
        val filePath = MediaDB.getStringOrThrow(cursor, MediaStore.Files.FileColumns.DATA)
        if (isInvalidFile(fileName, filePath)) {
            return null
        }
        val isVideo = isVideoFile(cursor)
        return if (isVideo) {
            createVideoMediaSelectorFile(cursor, fileName, filePath)
        } else {
            createNormalMediaSelectorFile(cursor, fileName, filePath)
        }
    }

    private fun createNormalMediaSelectorFile(
        cursor: Cursor, fileName: String, filePath: String
    ) = MediaSelectorFile().apply {
        this.fileName = fileName
        this.filePath = filePath
        folderName = FileKit.getParentFileName(filePath)
        folderPath = FileKit.getParentFilePath(filePath)
        fileSize = MediaDB.getIntOrThrow(cursor, MediaStore.Files.FileColumns.SIZE)
        width = MediaDB.getIntOrThrow(cursor, MediaStore.MediaColumns.WIDTH)
        height = MediaDB.getIntOrThrow(cursor, MediaStore.MediaColumns.HEIGHT)
        lastModifiedTime = getFileLastModifiedTime(filePath)
    }

    private fun createVideoMediaSelectorFile(
        cursor: Cursor, fileName: String, filePath: String
    ): MediaSelectorFile? {
        if (!isShowVideo) {
            return null
        }
        val duration = MediaDB.getLongOrThrow(cursor, MediaStore.Video.Media.DURATION)
        // until excludes the upper bound. For example, 999 ms is rejected, 1000 ms is kept,
        // 3,599,999 ms is kept and 3,600,000 ms is rejected.
        if (duration !in VideoMinDuration until VideoMaxDuration) {
            return null
        }
        return createNormalMediaSelectorFile(cursor, fileName, filePath).apply {
            // video media type
            mediaType = 1
            videoDuration = duration
        }
    }

    private fun getFileLastModifiedTime(filePath: String): Long {
        return try {
            // File.lastModified gives 0 when the file cannot be read, and the catch also yields 0.
            File(filePath).lastModified()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Main sorts first, then recently, face and video. Name-based folders weigh 0, and the stable
     * sort keeps them in creation order after the fixed folders.
     */
    private fun getSortWeight(folder: MediaSelectorFolder): Int {
        return when (folder.folderType) {
            1 -> 100 // main
            3 -> 99 // recently
            4 -> 98 // face
            2 -> 97 // video
            else -> 0
        }
    }

    private fun initDispatcher() {
        dispatcherList.clear()
        // Every file reaches the dispatchers in this order: main, video (only when videos are
        // shown), normal, then recently.
        dispatcherList.add(MainMediaDispatcher(isShowCamera, isShowAd))
        if (isShowVideo) {
            dispatcherList.add(VideoMediaDispatcher(isShowCamera, isShowAd))
        }
        dispatcherList.add(NormalMediaDispatcher(isShowCamera, isShowAd))
        dispatcherList.add(RecentlyMediaDispatcher(isShowCamera, isShowAd))
    }

    private fun initResource() {
        // Resets both folder caches and the output, so a repeated load does not carry folders or
        // files from the previous run.
        typeFolderMap.clear()
        nameFolderMap.clear()
        outputMediaList.clear()
        outputMediaInfo.clear()
    }

    private fun isInvalidFile(fileName: String?, filePath: String?): Boolean {
        if (fileName.isNullOrEmpty() || fileName.isBlank() || filePath.isNullOrEmpty() || filePath.isBlank()) {
            return true
        }
        return if (!isIncludeGif && fileName.endsWith(".gif")) {
            true
        } else {
            // Rows whose file no longer exists on disk are skipped even though the media store
            // still lists them.
            !with(FileKit) { filePath.existsFile() }
        }
    }

    private fun isVideoFile(cursor: Cursor): Boolean {
        // MIME_TYPE holds text such as "video/mp4".
        val type = MediaDB.getStringOrThrow(cursor, MediaStore.Files.FileColumns.MIME_TYPE)
        // For example, "video/mp4" returns true and "image/jpeg" returns false.
        return type.startsWith("video/")
    }

    private fun onNewFolderCreate(folder: MediaSelectorFolder) {
        // Sorting on every insert keeps folderList ordered at all times, not only at the end of
        // the load.
        outputMediaInfo.folderList.add(folder)
        // highest sort weight first
        outputMediaInfo.folderList.sortWith { o1, o2 ->
            getSortWeight(o2).compareTo(getSortWeight(o1))
        }
    }

    private suspend fun startLoadMediaInternal(context: Context) {
        // With no cursor, the current outputMediaInfo is posted before initResource runs, so it
        // still holds the previous load's data, and a toast is shown on the main thread.
        val cursor = MediaDB.getMediaCursor(context, isShowVideo) ?: kotlin.run {
            MainThreadKit.ensureMainThread {
                postUpdate()
                Toast.makeText(context, "no file", Toast.LENGTH_SHORT).show()
            }
            return
        }
        initResource()
        initDispatcher()
        var validFileCount: Int
        val startTime = System.currentTimeMillis()
        try {
            while (cursor.moveToNext()) {
                val file = createMediaSelectorFile(cursor) ?: continue
                outputMediaList.add(file)
                dispatcherList.forEach { it.onFileSearch(this, file) }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close()
        }
        val searchEndTime = System.currentTimeMillis()
        validFileCount = outputMediaList.size
        // Runs only after all rows are read, so each dispatcher sees the complete list of kept
        // files.
        dispatcherList.forEach { it.onAllFileSearched(this, outputMediaList) }
        val dispatchEndTime = System.currentTimeMillis()
        postUpdate()
    }
}
