/*
 * Contract for driving one ad flow: load, show into an optional container, cancel, and report when
 * loading and showing began.
 */
package com.cs.bd.business.ad.proxy.core

import android.content.Context
import android.util.Size
import android.widget.FrameLayout

interface IAdProxy {

    /**
     * 广告加载开始时间
     */
    fun getLoadAdStartTime(): Long

    /**
     * 广告开始显示的时间戳
     */
    fun getShowAdStartTime(): Long

    fun loadAd(context: Context, adCount: Int = 1, adSize: Size? = null)

    fun showAd(context: Context, adContainer: FrameLayout? = null)

    fun cancel()
}
