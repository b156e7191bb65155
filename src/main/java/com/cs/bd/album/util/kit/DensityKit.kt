/*
 * Converts between dp, sp and pixels using the app-wide display metrics from GlobalRes, reads the
 * status bar height and screen size, and detaches a view from its parent.
 */
package com.cs.bd.album.util.kit

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.cs.bd.framework.ext.GlobalRes
import kotlin.math.roundToInt

object DensityKit {
    fun Float.dp(): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        GlobalRes().displayMetrics
    )

    fun Int.dp(): Float = toFloat().dp()

    fun Int.dpInt(): Int = toFloat().dp().roundToInt()

    /**
     * Divides by density and then adds 0.5 to the Float result, so at density 2.0, 100 px gives
     * 50.5.
     */
    fun Float.px2dp(): Float = this / GlobalRes().displayMetrics.density + 0.5f
    fun Int.px2dp(): Float = toFloat().px2dp()

    fun Float.sp(): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        GlobalRes().displayMetrics
    )

    val statusBarHeight: Int
        get() = with(GlobalRes()) {
            // The height is looked up by name among the android package's dimen resources.
            getDimensionPixelSize(getIdentifier("status_bar_height", "dimen", "android"))
        }

    inline val screenWidthPx: Int
        get() = GlobalRes().displayMetrics.widthPixels

    inline val screenHeightPx: Int
        get() = GlobalRes().displayMetrics.heightPixels

    inline val screenWidthDp: Float
        get() = screenWidthPx.px2dp()

    fun removeFromParent(view: View?) {
        view?.parent?.let {
            // Only a ViewGroup parent can drop the view; with any other parent or none, nothing
            // happens.
            if (it is ViewGroup) it.removeView(view)
        }
    }
}
