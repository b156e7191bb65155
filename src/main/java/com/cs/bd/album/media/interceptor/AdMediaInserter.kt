/*
 * Inserts ad entries into each media folder's file list while the folder is being filled, spacing
 * them by how many grid rows fit on one screen. The first ad position and the later interval are
 * computed once per instance, lazily, from screen size and spanCount. onFileSearch checks the
 * folder's last index against them, appends an ad through IMediaStore and bumps that folder's
 * count in adAddedCountMap. onAllFileSearched then adds one ad to any folder that got none.
 */
package com.cs.bd.album.media.interceptor

import android.util.Size
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.album.media.store.IMediaStore
import com.cs.bd.album.util.kit.DensityKit

/**
 * AD Media Inserter
 */
class AdMediaInserter(private val spanCount:Int = 3) : IMediaInserter {

    /**
     * Ad 通用尺寸
     */
    private fun getAdSize():Size {
        val adWidth = DensityKit.screenWidthPx
        // Two grid cells tall, truncated before doubling: a 1080 px wide screen with spanCount 3
        // gives (1080 / 3) * 2 = 720 px.
        val adHeight = (adWidth * 1f / spanCount).toInt() *  2
        return  Size(adWidth,adHeight)
    }
    /**
     * 获取位置参数
     * arr[0] : 第一个广告位置
     * arr[1] : 后续广告出现间隔
     */
    private val adPositionArgs  by lazy {  initAdPositionArgs() }
    private fun initAdPositionArgs():IntArray {
        //相关参数
        val screenWidth = DensityKit.screenWidthPx
        val screenHeight = DensityKit.screenHeightPx
        val adSize = getAdSize()
        val adHeight = adSize.height

        //列数
        val rowCount = spanCount
        val itemSize = screenWidth / rowCount
        //(当剩余高度大于 1/4 item高度则 认为 占满一行，补偿一行高度)
        val resHeightCompensate = if(screenHeight % itemSize > itemSize/4) itemSize else 0

        // Example at 1080 x 2340 px, spanCount 3: itemSize 360, remainder 180 > 90 adds 360, so
        // rowCount2 = 2700 / 360 = 7, adHAddRow = (2340 - 720 + 360) / 360 = 5, first position 15,
        // interval 7 + 5 + 2 = 14.
        val rowCount2 = (screenHeight + resHeightCompensate) /itemSize

       //除去广告高度后的行数
        val adHAddRow = (screenHeight - adHeight + resHeightCompensate) / itemSize
        //第一个广告位置
        val firstAdPosition = adHAddRow *spanCount

        //每个广告间隔
        val nextAdInterval = rowCount2 + adHAddRow + 2

        return intArrayOf(firstAdPosition, nextAdInterval)
    }

    /**
     * 是否是 广告索引
     */
    private fun isTargetIndex( mediaSelectorFolder: MediaSelectorFolder):Boolean {
        val firstAdPosition = adPositionArgs[0]
        val nextAdInterval = adPositionArgs[1]

        // Index is 0 once the folder holds firstAdPosition entries (lastIndex 14 for 15). Later
        // ads subtract the ads already added: with one ad, lastIndex 29 gives (15 - 1) % 14 == 0.
        val index = mediaSelectorFolder.mediaSelectorFileList.lastIndex - (firstAdPosition - 1)
        if (index < 0 ) return false
        if(index == 0) return true
        return  (index - getAdAddedCount(mediaSelectorFolder)) % nextAdInterval == 0
    }

    /**
     * 已添加Ad个数
     */
    private fun getAdAddedCount(mediaSelectorFolder: MediaSelectorFolder):Int {
        // Counts are keyed by the folder object, so MediaSelectorFolder equality decides which
        // folders share a count.
        return adAddedCountMap.get(mediaSelectorFolder)?: 0
    }

    /**
     * 广告已经添加到各 folder 的个数 {[key] folder : [value] 已添加的个数}
     */
    private val adAddedCountMap:MutableMap<MediaSelectorFolder, Int> = mutableMapOf()


    override suspend fun onFileSearch(
        db: IMediaStore,
        any: MediaSelectorFolder
    ) {
        if(isTargetIndex(any)) {
            //添加广告
            db.addMediaFile(any,MediaSelectorFile.adFile())
            //更新
            adAddedCountMap.put(any, getAdAddedCount(any) + 1)
        }

    }

    override suspend fun onAllFileSearched(
        db: IMediaStore,
        any: MediaSelectorFolder
    ) {
        // 还未添加
        if(getAdAddedCount(any) == 0) {
            //添加广告
            db.addMediaFile(any,MediaSelectorFile.adFile())
        }
    }
}
