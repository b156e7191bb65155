/*
 * Lists media folders with their names and cover images, and marks one row, selectedPosition, with
 * a checker that starts on the first row. A tap moves the mark by rebinding only the old and new
 * rows, before the click listener runs. resetSelectedPosition changes the mark without refreshing,
 * so callers must notify the adapter themselves. The diff callback rebinds only folders whose
 * type, name or path changed.
 */
package com.cs.bd.album.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.R
import com.cs.bd.album.media.MediaSelectorFolder
import com.cs.bd.framework.ext.setVisible

class FolderListAdapter : BaseQuickAdapter<MediaSelectorFolder, BaseViewHolder>(R.layout.item_folder_selector) {

    private var selectedPosition = 0

    init {
        this.setDiffCallback(object : DiffUtil.ItemCallback<MediaSelectorFolder>() {
            override fun areItemsTheSame(oldItem: MediaSelectorFolder, newItem: MediaSelectorFolder): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MediaSelectorFolder, newItem: MediaSelectorFolder): Boolean {
                return oldItem.folderType == newItem.folderType && oldItem.folderName == newItem.folderName && oldItem.folderPath == newItem.folderPath
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: MediaSelectorFolder) {
        with(item) {
            holder.getView<TextView>(R.id.tv_folder_name).text = folderName
            Glide.with(context)
                .load(getFolderCoverFilePath())
                .into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The checker is set after super binds the row, so every rebind shows the current
        // selectedPosition.
        holder.getView<View>(R.id.iv_folder_checker).setVisible(selectedPosition == position)
    }

    fun resetSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * Selection is updated before the caller's item click listener runs.
     */
    override fun setOnItemClick(v: View, position: Int) {
        // Tapping the row that is already marked causes no refresh. Otherwise, with row 0 marked
        // and row 3 tapped, rows 0 and 3 both rebind and the checker moves to row 3.
        if (selectedPosition != position) {
            val originalPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(originalPosition)
            notifyItemChanged(position)
        }
        super.setOnItemClick(v, position)
    }

}
