/*
 * Describes the video handed to the intro's player.
 */
package com.cs.bd.intro

/**
 * What the intro hands the video player.
 */
object IntroVideoConfig {

    open class VideoSource {
        /** Where the video is: a file path, a URL, or an asset path from [fromAssetPath]. */
        var source: String? = null

        companion object {
            const val ASSET_SCHEME = "asset:///"

            fun fromAssetPath(path: String): String = ASSET_SCHEME + path
        }
    }
}
