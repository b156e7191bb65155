/*
 * Function object that builds a new ScrollStatisticHelper with "album_slide" on each call.
 */
package com.cs.bd.album

import com.cs.bd.album.statistics.ScrollStatisticHelper

/**
 * [ScrollStatisticHelper]实例工厂类
 */
internal object ScrollStatisticFactory : () -> ScrollStatisticHelper {

    override fun invoke(): ScrollStatisticHelper = ScrollStatisticHelper("album_slide")
}
