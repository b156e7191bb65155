/*
 * Keeps one MediaPlayer at a time. play releases the previous one, builds a new one from a
 * VideoSource and hands it to the VideoContainer for its surface. It then prepares the player in
 * the background, and the prepared callback starts playback. state is tracked by hand from those
 * callbacks and from pause, resume and stop, each of which acts only in the states the platform
 * allows it. The muted flag outlives each player.
 */
package com.cs.bd.videoPlayer

import android.content.Context
import android.media.MediaPlayer
import com.cs.bd.framework.utils.LogUtils
import com.cs.bd.intro.IntroVideoConfig

/**
 * Plays one video at a time in a [VideoContainer] through the platform's media player; with
 * [looping] the video starts over at its end. [state] is one of the STATE_ codes.
 */
class AssistPlayer @JvmOverloads constructor(
    context: Context,
    private val looping: Boolean = false
) {
    companion object {
        private const val TAG = "AssistPlayer"
        const val STATE_END = -2
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_INITIALIZED = 1
        const val STATE_PREPARED = 2
        const val STATE_STARTED = 3
        const val STATE_PAUSED = 4
        const val STATE_STOPPED = 5
        const val STATE_PLAYBACK_COMPLETE = 6
    }

    /**
     * The application context, so a player kept past an activity does not hold that activity.
     */
    private val context = context.applicationContext
    private var mediaPlayer: MediaPlayer? = null
    private var container: VideoContainer? = null
    private var muted = false

    var state = STATE_IDLE
        private set

    fun play(videoContainer: VideoContainer, videoSource: IntroVideoConfig.VideoSource) {
        // The old player is released first, so it is gone even when the source check below throws.
        release()
        val source = videoSource.source ?: throw IllegalArgumentException("no video source")
        val player = MediaPlayer()
        mediaPlayer = player
        container = videoContainer
        player.isLooping = looping
        // Volume is applied here so that a mute set before this player existed still reaches it.
        player.setOnPreparedListener {
            state = STATE_PREPARED
            applyVolume()
            it.start()
            state = STATE_STARTED
        }
        player.setOnCompletionListener { if (!looping) state = STATE_PLAYBACK_COMPLETE }
        // Returning true marks the error handled, so the completion listener is not called after
        // it.
        player.setOnErrorListener { _, what, extra ->
            LogUtils.w(TAG, "play error $what/$extra")
            state = STATE_ERROR
            true
        }
        if (source.startsWith(IntroVideoConfig.VideoSource.ASSET_SCHEME)) {
            // The descriptor is closed once setDataSource returns; offset and length pick the
            // asset out of the package file, which works only for assets stored uncompressed.
            context.assets.openFd(source.removePrefix(IntroVideoConfig.VideoSource.ASSET_SCHEME)).use {
                player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            }
        } else {
            player.setDataSource(source)
        }
        state = STATE_INITIALIZED
        // Attached before prepareAsync, so the container's surface, if it has one, is set before
        // the player starts.
        videoContainer.attachPlayer(player)
        player.prepareAsync()
    }

    fun mute() {
        muted = true
        applyVolume()
    }

    private fun applyVolume() {
        val volume = if (muted) 0f else 1f
        mediaPlayer?.setVolume(volume, volume)
    }

    fun pause() {
        if (state == STATE_STARTED) {
            mediaPlayer?.pause()
            state = STATE_PAUSED
        }
    }

    /** Goes on after [pause], or plays again from the start after [stop]. */
    fun resume() {
        when (state) {
            STATE_PAUSED -> {
                mediaPlayer?.start()
                state = STATE_STARTED
            }
            STATE_STOPPED -> {
                // A stopped player must be prepared again; onPrepared then starts it from the
                // beginning.
                mediaPlayer?.prepareAsync()
                state = STATE_INITIALIZED
            }
        }
    }

    fun stop() {
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            mediaPlayer?.stop()
            state = STATE_STOPPED
        }
    }

    fun destroy() {
        release()
        state = STATE_END
    }

    private fun release() {
        container?.attachPlayer(null)
        container = null
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
