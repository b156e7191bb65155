/*
 * Gives each grid item its spacing. refreshDataList records which adapter positions start a row
 * and which hold ads, and getItemOffsets looks each child's position up in those two lists. Call
 * refreshDataList with the adapter's current list every time that list changes, or offsets use
 * stale positions.
 */
package com.cs.bd.album.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.isAdFile

/**
 *@Desc  相册RecyclerView分割线
 */
class AlbumItemDecoration(private val spanCount : Int,
                          private val decoration : Int) : RecyclerView.ItemDecoration(){

    //每行首个item位置集合
    private val itemLineIndexList : MutableList<Int> = mutableListOf()
    //广告位位置集合
    private val adItemIndexList : MutableList<Int> = mutableListOf()

    /**
     * Row starts get no left gap, so the first column sits flush. Ads get neither a left nor a
     * bottom gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        outRect.left = if (!itemLineIndexList.contains(itemPosition)) decoration else 0//非行首设置左间隔
        outRect.bottom = if (!adItemIndexList.contains(itemPosition)) decoration else 0//不是广告视图设置底部间隔
    }

    /**
     * Both lists are cleared first, so a null or empty list leaves no offsets from earlier data.
     * spanCount must be non-zero for the modulo below.
     */
    fun refreshDataList(dataList : Collection<MediaSelectorFile>?) {
        itemLineIndexList.clear()
        adItemIndexList.clear()
        if(dataList.isNullOrEmpty()){
            return
        }
        //广告位独占一行，不参与普通item的行计算
        //使用(index - adCount) % spanCount == 0找出每行的首个item

        var adCount = 0//广告位个数
        // Example with spanCount 3 and [img,img,img,ad,img,img,img,img]: index 0 starts a row;
        // index 3 is an ad (adCount=1); index 4 gives (4-1)%3=0, a row start; index 7 gives
        // (7-1)%3=0, a row start.
        dataList.forEachIndexed { index, mediaSelectorFile ->
            when {
                // The ad check comes first so that adCount is raised before later modulo checks.
                // An ad also counts as a row start, which removes its left gap.
                mediaSelectorFile.isAdFile() -> {//广告位不设置左间隔和底部间隔
                    adCount++
                    adItemIndexList.add(index)
                    itemLineIndexList.add(index)
                }
                //行首item
                (index - adCount) % spanCount == 0 -> {
                    itemLineIndexList.add(index)
                }
            }
        }
    }

}
