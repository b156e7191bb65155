/*
 * Converts between pixels and density-independent units using the context's display metrics, reads
 * screen and status-bar sizes, and detaches a view from its parent. The conversion families round
 * differently: px2dp adds 0.5 to a Float quotient, dp2Px truncates, and dpInt rounds to the
 * nearest integer.
 */
package com.cs.bd.business.ad.util.kit

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * 尺寸、密度相关工具方法
 */

@SuppressLint("InternalInsetResource", "DiscouragedApi")
internal fun getStatusBarHeight(context: Context): Int {
    // If the platform has no status_bar_height dimen, getIdentifier returns 0 and
    // getDimensionPixelSize then throws Resources.NotFoundException.
    val resources = context.resources
    return resources.getDimensionPixelSize(
        resources.getIdentifier("status_bar_height", "dimen", "android"),
    )
}

internal fun getScreenWidthPx(context: Context): Int =
    context.resources.displayMetrics.widthPixels

internal fun getScreenHeightPx(context: Context): Int =
    context.resources.displayMetrics.heightPixels

internal fun getScreenWidthDp(context: Context): Float =
    getScreenWidthPx(context) / context.resources.displayMetrics.density + 0.5f

/**
 * Adds 0.5 to the quotient but keeps a Float, so 300px at density 2.0 gives 150.5.
 */
internal fun Float.px2dp(context: Context): Float =
    this / context.resources.displayMetrics.density + 0.5f

internal fun Int.px2dp(context: Context): Float =
    this.toFloat().px2dp(context)

/**
 * Truncates toward zero, so 1.5dp at density 3.0 is 4.5 and yields 4, where dpInt yields 5.
 */
internal fun Float.dp2Px(context: Context): Int =
    (this * context.resources.displayMetrics.density).toInt()

internal fun Int.dp2Px(context: Context): Int =
    (this * context.resources.displayMetrics.density).toInt()

internal fun Float.dp(context: Context): Float {
    val metrics = context.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
}

internal fun Int.dp(context: Context): Float =
    this.toFloat().dp(context)

internal fun Float.dpInt(context: Context): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics,
    ).roundToInt()

internal fun Int.dpInt(context: Context): Int =
    this.toFloat().dpInt(context = context)

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
internal fun View?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
