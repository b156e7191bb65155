/*
 * One item provider handles each view type. getItemType picks the provider for each
 * MediaSelectorFile, and onCreateDefViewHolder sizes the cells. List updates are diffed with the
 * callback set in init.
 */
package com.cs.bd.album.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.adapter.provider.AlbumContentProvider
import com.cs.bd.album.adapter.provider.CameraItemProvider
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.isAdFile
import com.cs.bd.album.media.isCameraFile

/**
 * The album grid: the camera tile (view type 0) and the photos and videos (view type 2), each a
 * square cell of 1/spanCount of the screen's width, and the ad cells (view type 3), a whole row
 * each, as tall as the ad that onBindAd puts in them.
 */
class AlbumListAdapter(
    context: Context,
    spanCount: Int,
    isShowVideo: Boolean,
    onBindAd: (FrameLayout) -> Unit = {}
) : BaseProviderMultiAdapter<MediaSelectorFile>() {

    // Uses integer division: a screen 1080 px wide with spanCount 4 gives 270 px cells. A
    // spanCount of 0 throws ArithmeticException.
    private val cellSize = context.resources.displayMetrics.widthPixels / spanCount

    init {
        addItemProvider(CameraItemProvider())
        addItemProvider(AlbumContentProvider(isShowVideo))
        // The values 0, 2 and 3 that getItemType returns must match the itemViewType of these
        // providers, because the adapter picks a provider by that value.
        addItemProvider(AdItemProvider(onBindAd))
        setDiffCallback(object : DiffUtil.ItemCallback<MediaSelectorFile>() {
            // Contents compare the path and isCheck, so a changed check state counts as a change
            // and rebinds that cell.
            override fun areItemsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile) = oldItem == newItem

            override fun areContentsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile) =
                oldItem.filePath == newItem.filePath && oldItem.isCheck == newItem.isCheck
        })
    }

    override fun getItemType(data: List<MediaSelectorFile>, position: Int): Int =
        when {
            // The camera test runs before the ad test, so a file that matches both is shown as the
            // camera tile.
            data[position].isCameraFile() -> 0
            data[position].isAdFile() -> 3
            else -> 2
        }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        super.onCreateDefViewHolder(parent, viewType).apply {
            // Every non-ad cell is forced to cellSize tall, which makes it square when the grid
            // gives it cellSize width.
            if (viewType != 3) itemView.layoutParams.height = cellSize
        }

    private class AdItemProvider(private val onBindAd: (FrameLayout) -> Unit) :
        BaseItemProvider<MediaSelectorFile>() {
        override val itemViewType: Int
            get() = 3

        /**
         * 0 names no layout resource, because onCreateViewHolder below builds the view in code.
         */
        override val layoutId: Int
            get() = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(FrameLayout(parent.context).apply {
                // Full width with wrap height, so the row takes the height of whatever onBindAd
                // adds.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        /**
         * The same FrameLayout comes back on each rebind, so onBindAd may receive a container that
         * still holds an earlier ad.
         */
        override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) = onBindAd(helper.itemView as FrameLayout)
    }
}
