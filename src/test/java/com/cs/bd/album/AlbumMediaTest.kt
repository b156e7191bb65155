/*
 * Checks how MediaDBStore turns image and video files in external storage into the MediaInfo
 * folders the album shows. Each test writes tiny JPEG files with chosen modification times through
 * photo. Then load runs one store load and reads the MediaInfo it produced. setUp must register
 * MediaStoreProvider under the "media" authority before any load runs, because otherwise there is
 * no media provider to read. The assertions cover folder order, entry order inside each folder,
 * the leading null-named entry, and which files count as videos.
 */
package com.cs.bd.album

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.cs.bd.album.media.store.MediaDBStore
import com.cs.bd.album.media.store.MediaInfo
import com.cs.bd.modular.AppHost
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * The media store rules the album rests on: folders by type then by directory, newest first,
 * the camera tile first, and photo vs video told by the MIME type.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumMediaTest {

    @Before
    fun setUp() {
        AppHost.start()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    /**
     * runBlocking waits for startLoadMedia to finish. Idling the main looper then lets any value
     * posted from the load reach output before it is read. output.value!! fails the test when
     * nothing was delivered.
     */
    private fun load(isShowVideo: Boolean): MediaInfo {
        val output = MutableLiveData<MediaInfo>()
        runBlocking { MediaDBStore(output, true, isShowVideo).startLoadMedia(AppHost.start()) }
        shadowOf(Looper.getMainLooper()).idle()
        return output.value!!
    }

    private fun names(info: MediaInfo, folderIndex: Int) =
        info.folderList[folderIndex].mediaSelectorFileList.map { it.fileName }

    @Test
    fun photosAreGroupedNewestFirstWithTheCameraTileFirst() {
        photo("DCIM/Camera/a.jpg", 1_000)
        photo("Pictures/Shots/c.png", 3_000)
        photo("DCIM/Camera/b.jpg", 2_000)
        val info = load(isShowVideo = false)
        // Two typed folders come first and then one folder per directory, so three photos in two
        // directories give four folders.
        assertEquals(listOf(1, 3, 0, 0), info.folderList.map { it.folderType })
        // Entries are ordered by modification time: c.png at 3000 s, b.jpg at 2000 s, a.jpg at
        // 1000 s. The camera tile, with a null file name, comes before all of them.
        assertEquals(listOf(null, "c.png", "b.jpg", "a.jpg"), names(info, 0))
        assertEquals(listOf(null, "c.png", "b.jpg", "a.jpg"), names(info, 1))
        // directory folders in the order their newest photo came
        assertEquals(listOf("Shots", "Camera"), info.folderList.drop(2).map { it.folderName })
        // The Camera directory folder holds only its own two files, b.jpg and a.jpg, still with
        // the tile first.
        assertEquals(listOf(null, "b.jpg", "a.jpg"), names(info, 3))
        // The tile at the head of the first folder carries mediaType 2.
        assertEquals(2, info.folderList[0].mediaSelectorFileList[0].mediaType)
    }

    @Test
    fun theMimeTypeMakesAFileAVideo() {
        // clip.mp4 holds JPEG bytes written by photo, so only its .mp4 name can make it a video
        // here.
        val clip = photo("Movies/clip.mp4", 1_000)
        photo("Movies/short.mp4", 2_000)
        // Only clip.mp4 gets a duration of 5000 ms from the shadow retriever, so short.mp4 has no
        // duration to read.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        val info = load(isShowVideo = true)
        // drop(1) skips the camera tile at the head of the video folder.
        val videos = info.folderList.first { it.folderType == 2 }.mediaSelectorFileList.drop(1)
        // short.mp4 has no known length, under the 1 s minimum
        assertEquals(listOf("clip.mp4"), videos.map { it.fileName })
        assertEquals(1, videos[0].mediaType)
        assertEquals(5000L, videos[0].videoDuration)
    }

    /**
     * Writes a 4×4 JPEG at path, creating parent directories as needed. modified is in seconds and
     * setLastModified takes milliseconds: 1_000 becomes 1_000_000 ms. The file is returned so a
     * test can key shadow metadata on its path.
     */
    private fun photo(path: String, modified: Long): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        file.setLastModified(modified * 1000)
        return file
    }
}
