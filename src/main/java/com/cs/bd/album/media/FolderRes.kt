/*
 * Holds display names and path keys for the preset album folders, used as defaults by
 * MediaSelectorFolder's factory methods. Most presets use the same text for name and path, while
 * the main folder takes its path from a separate string resource.
 */
package com.cs.bd.album.media

import com.cs.bd.album.R
import com.cs.bd.framework.ext.ResString

/**
 *@Desc 文件夹文件名/路径
 */
object FolderRes {

    /**
     * 全部图片
     */
    val mainName = ResString(R.string.DC_Home_Select_PhotoRoll_title)
    val mainPath = ResString(R.string.default_folder)
    /**
     * 最新图片
     */
    val recentlyName = ResString(R.string.DC_PhotoSelect_Recently_title)
    val recentlyPath = ResString(R.string.DC_PhotoSelect_Recently_title)

    /**
     * 视频
     */
    const val VideoName = "全部视频"
    const val VideoPath = "全部视频"
    /**
     * 人脸
     */
    const val FaceName = "人脸"
    const val FacePath = "人脸"
    /**
     * demo
     */
    val demoName = ResString(R.string.album_demo)
    val demoPath = ResString(R.string.album_demo)

}
