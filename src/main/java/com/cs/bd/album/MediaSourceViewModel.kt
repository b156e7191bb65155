/*
 * Both load functions go through load, which cancels any running job, restarts the timer read by
 * loadSpendMillis and runs the chosen store in viewModelScope. Each store posts its results into
 * the LiveData the caller supplies.
 */
package com.cs.bd.album

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cs.bd.album.media.store.MediaDBStore
import com.cs.bd.album.media.store.MediaDemoStore
import com.cs.bd.album.media.store.MediaInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The album's media: the storage permissions it needs, and loads of the device's media or of
 * the demo pictures into a MediaInfo LiveData.
 */
class MediaSourceViewModel : ViewModel() {

    /**
     * API 33 and later use the media-image permission. Older levels use both the read and the
     * write external-storage permissions.
     */
    val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Stays 0 until the first load, so loadSpendMillis read before any load gives the whole epoch
     * time.
     */
    private var loadStartMillis = 0L
    private var loadJob: Job? = null

    /**
     * Milliseconds since the latest load started.
     */
    val loadSpendMillis: Long
        get() = System.currentTimeMillis() - loadStartMillis

    fun loadMedia(
        context: Context,
        output: MutableLiveData<MediaInfo>,
        isShowCamera: Boolean,
        isShowVideo: Boolean,
        isShowAd: Boolean
    ) {
        load { MediaDBStore(output, isShowCamera, isShowVideo, isShowAd).startLoadMedia(context) }
    }

    fun loadDemo(
        context: Context,
        output: MutableLiveData<MediaInfo>,
        isShowCamera: Boolean,
        isShowVideo: Boolean,
        isSingleDemo: Boolean
    ) {
        load { MediaDemoStore(output, isShowCamera, isShowVideo, isSingleDemo).startLoadMedia(context) }
    }

    // A new load replaces the one still running.
    private fun load(block: suspend () -> Unit) {
        // Cancelling first keeps an older store from posting into the output after a newer one has
        // started. Cancellation takes effect only at the block's suspension points.
        loadJob?.cancel()
        loadStartMillis = System.currentTimeMillis()
        // viewModelScope also cancels the job when the ViewModel is cleared.
        loadJob = viewModelScope.launch { block() }
    }
}
