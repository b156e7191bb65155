/*
 * Hosts a TextureView that fills the container and hands its Surface to whatever MediaPlayer
 * AssistPlayer attaches. The surface and the player can arrive in either order: whichever comes
 * second sets the surface on the player. When the texture is destroyed, the player is cut loose
 * from the Surface before that Surface is released.
 */
package com.cs.bd.videoPlayer

import android.content.Context
import android.graphics.Outline
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * The view a video plays in, its corners rounded by the layout_round_radius attribute.
 */
class VideoContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textureView = TextureView(context)
    private var player: MediaPlayer? = null
    private var surface: Surface? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer)
        // getDimension gives pixels, so a radius of 12dp on a 3x-density screen becomes 36f; with
        // no attribute it is 0 and no clipping is set up.
        val radius = array.getDimension(R.styleable.VideoContainer_layout_round_radius, 0f)
        array.recycle()
        if (radius > 0f) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Uses the view's size when the outline is requested, so the rounded rect
                    // follows resizes.
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            clipToOutline = true
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture)
                player?.setSurface(surface)
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                player?.setSurface(null)
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
    }

    /** Shows [mediaPlayer]'s picture here, or none with null. */
    internal fun attachPlayer(mediaPlayer: MediaPlayer?) {
        player = mediaPlayer
        surface?.let { mediaPlayer?.setSurface(it) }
    }
}
