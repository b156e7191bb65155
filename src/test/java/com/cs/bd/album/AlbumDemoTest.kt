/*
 * Starts the app, accepts the agreement and polls for up to 5 s until all eleven demo files are
 * non-empty. It then loads the demo store into LiveData and reads its single folder.
 */
package com.cs.bd.album

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.cs.bd.album.media.store.MediaDemoStore
import com.cs.bd.album.media.store.MediaInfo
import com.cs.bd.album.util.AssetsUtil
import com.cs.bd.modular.AppHost
import com.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 5: after consent album_init_agreed copies the demo pictures, which the demo store lists
 * after the camera tile.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumDemoTest {

    @Test
    fun demoPicturesAreCopiedAfterConsentAndListed() {
        val app = AppHost.start()
        TheRouter.runTask("AgreePrivacy")
        val demos = (1..11).map { File(AssetsUtil.ASSETDIR, "demo/demo$it.jpg") }
        val end = System.currentTimeMillis() + 5000
        // The copy runs in the background, so the loop polls file lengths. A file that does not
        // exist yet also has length 0, so it keeps the loop waiting.
        while (demos.any { it.length() == 0L } && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue("copied", demos.all { it.length() > 0 })

        val output = MutableLiveData<MediaInfo>()
        runBlocking { MediaDemoStore(output, isShowCamera = true).startLoadMedia(app) }
        // Idling lets a value posted to the main looper reach output before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val files = output.value!!.folderList.single().mediaSelectorFileList
        // The expected list has 1 + 11 = 12 entries: type 2 for the first and 4 for each demo.
        // drop(1) below skips that first entry, which has no file to check.
        assertEquals(listOf(2) + List(11) { 4 }, files.map { it.mediaType })
        assertTrue(files.drop(1).all { File(it.filePath!!).exists() })
    }
}
