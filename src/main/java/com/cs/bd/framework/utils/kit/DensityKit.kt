/*
 * Screen size in pixels from the global display metrics, and view detaching.
 */
package com.cs.bd.framework.utils.kit

import android.view.View
import android.view.ViewGroup
import com.cs.bd.framework.ext.GlobalRes

object DensityKit {

    fun getScreenWidthPx(): Int = GlobalRes().displayMetrics.widthPixels

    fun getScreenHeightPx(): Int = GlobalRes().displayMetrics.heightPixels

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
