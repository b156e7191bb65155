/*
 * View helpers: a click debounce shared by all callers, a hit test in screen coordinates, and
 * visibility toggles.
 */
package com.cs.bd.framework.ext

import android.view.View

// 用于记录上次点击的时间
private var sLastClickTime: Long = 0

/**
 * 防止用户在短时间内多次点击
 *
 * @return 快速连续点击
 */
fun isFastDoubleClick(): Boolean {
    // sLastClickTime is shared by every caller. Taps at 1000 and 1300 ms return true and keep 1000
    // as the reference, while a 0 ms gap is treated as a new click.
    val time = System.currentTimeMillis()
    val timeD = time - sLastClickTime
    if (timeD in 1..499) {
        return true
    }
    sLastClickTime = time
    return false
}


/**
 * 检测触摸点是否在view内部
 */
fun View.isTouchPointInView(x: Int, y: Int): Boolean {
    val location = IntArray(2)
    getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + measuredWidth
    val bottom = top + measuredHeight
    // x and y must be screen coordinates, and the bounds are inclusive.
    return y in top..bottom && x in left..right
}


/**
 * 扩展方法：设置一个View的可见性为Gone或Visible
 */
fun View.setGone(gone: Boolean) {
    if (gone) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

/**
 * 扩展方法：设置一个View的可见性为Visible或Invisible
 */
fun View.setVisible(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.INVISIBLE
    }
}
