package com.cs.bd.album.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.adapter.provider.AlbumContentProvider
import com.cs.bd.album.adapter.provider.CameraItemProvider
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.album.media.isCameraFile

/**
 * The album grid: the camera tile (view type 0) and the photos and videos (view type 2), each a
 * square cell of 1/spanCount of the screen's width.
 */
class AlbumListAdapter(context: Context, spanCount: Int, isShowVideo: Boolean) :
    BaseProviderMultiAdapter<MediaSelectorFile>() {

    private val cellSize = context.resources.displayMetrics.widthPixels / spanCount

    init {
        addItemProvider(CameraItemProvider())
        addItemProvider(AlbumContentProvider(isShowVideo))
        setDiffCallback(object : DiffUtil.ItemCallback<MediaSelectorFile>() {
            override fun areItemsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile) = oldItem == newItem

            override fun areContentsTheSame(oldItem: MediaSelectorFile, newItem: MediaSelectorFile) =
                oldItem.filePath == newItem.filePath && oldItem.isCheck == newItem.isCheck
        })
    }

    override fun getItemType(data: List<MediaSelectorFile>, position: Int): Int =
        if (data[position].isCameraFile()) 0 else 2

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        super.onCreateDefViewHolder(parent, viewType).apply {
            itemView.layoutParams.height = cellSize
        }
}
