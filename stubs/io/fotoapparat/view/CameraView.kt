/* Part of the Fotoapparat stand-in (see io.fotoapparat.Fotoapparat): the preview view. */
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

interface CameraRenderer {
    /** Shows the stand-in camera's preview, a plain colour. */
    fun showPreview(color: Int)
}

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), CameraRenderer {

    override fun showPreview(color: Int) {
        setBackgroundColor(color)
    }
}
