/*
 * A playerbase cover that shows a loading layout with an image that Glide loads from coverUrl, and
 * shows or hides that layout as player and error events arrive. onCreateCoverView inflates the
 * layout, onReceiverBind starts the image load, and onCoverAttachedToWindow sets the starting
 * visibility from the player state. Any error event hides the cover.
 */
package com.cs.bd.videoPlayer.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cs.bd.videoPlayer.R
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.PlayerStateGetter

class LoadingCover(
    context: Context,
    private val coverUrl: String
) : BaseCover(context) {

    private var coverView: ImageView? = null

    /**
     * Returns false for the listed state codes and true for any other code, so state 3 gives true.
     */
    private fun isInPlaybackState(playerStateGetter: PlayerStateGetter): Boolean {
        return when (playerStateGetter.state) {
            -2,
            -1,
            0,
            1,
            5,
                -> {
                false
            }

            else -> {
                true
            }
        }
    }

    override fun getCoverLevel(): Int {
        return 0
    }

    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        // With no state getter, or a state in the excluded list, attaching leaves visibility as it
        // was.
        playerStateGetter?.let {
            if (isInPlaybackState(it)) {
                setCoverVisibility(
                    if (it.shouldShowCover()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
            }
        }
    }

    override fun onCreateCoverView(context: Context?): View {
        return View.inflate(context, R.layout.cover_loading, null)
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        setCoverVisibility(View.GONE)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Event codes in neither group leave visibility unchanged.
        when (eventCode) {
            // Player events that hide the loading cover
            -99052,
                -99015,
                -99014,
                -99011,
                -99007,
                -> {
                setCoverVisibility(View.GONE)
            }

            // Player events that show the loading cover
            -99050,
                -99013,
                -99010,
                -99001,
                -> {
                setCoverVisibility(View.VISIBLE)
            }
        }
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        // The image load starts at bind time, and a missing cover_image view skips it without
        // error.
        coverView = findViewById<ImageView>(R.id.cover_image)
        coverView?.let {
            Glide.with(it.context).load(coverUrl).into(it)
        }
    }

    fun setCoverVisible(visible: Boolean){
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Unlike the event handlers, this also sets the image view's own visibility, so after
        // setCoverVisible(false) a later VISIBLE event shows the cover with the image still gone.
        setCoverVisibility(visibility)

        coverView?.let {
            it.visibility = visibility
        }
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }
}
