/*
 * Shows recently used image paths. On tap, it removes the path from the view model's recent-use
 * list, passes a set copy of that list to StoreUtils, and hands the path to the callback.
 * setViewModel must be called before any tap, because mediaViewModel is lateinit and the click
 * handler reads it. setData diffs the old and new lists so that only changed rows rebind.
 */
package com.cs.bd.album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.bd.album.MediaViewModel
import com.cs.bd.album.R
import com.cs.bd.album.databinding.ItemAlbumRecentBinding
import com.cs.bd.framework.utils.StoreUtils

class RecentRVAdapter(private val function: (String) -> Unit) : RecyclerView.Adapter<RecentRVAdapter.RecentRVVH>() {

    companion object {
        private const val RECENT_USE_SET = "recent_use_set"
    }

    private var imageList: List<String> = emptyList()
    private lateinit var mediaViewModel: MediaViewModel
    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: RecentRVVH, position: Int) {
        holder.bindData(imageList[position])
        // Removes the clicked image from the recent-use list and persists it
        holder.itemView.setOnClickListener {
            // The position is read at click time because diff updates can move a row without
            // rebinding it. NO_POSITION marks a row being removed, and using it as an index would
            // fail.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val imagePath = imageList[currentPosition]
            mediaViewModel.recentUseList.value?.remove(imagePath)
            StoreUtils.put(RECENT_USE_SET, mediaViewModel.recentUseList.value?.toSet()!!)
            function.invoke(imagePath)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentRVVH {
        return RecentRVVH.form(parent)
    }

    fun setData(list: List<String>) {
        val diffResult = DiffUtil.calculateDiff(
            StringRVDiffUtil(
                imageList,
                list
            )
        )
        // imageList is replaced before dispatch because the dispatched notifications make the
        // RecyclerView call getItemCount and rebind rows, and both read imageList.
        imageList = list
        diffResult.dispatchUpdatesTo(this)
    }

    fun setViewModel(mediaViewModel: MediaViewModel) {
        this.mediaViewModel = mediaViewModel
    }

    class RecentRVVH(private val binding: ItemAlbumRecentBinding) : RecyclerView.ViewHolder(binding.rootView) {
        companion object {
            fun form(parent: ViewGroup): RecentRVVH {
                return RecentRVVH(
                    ItemAlbumRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }

        fun bindData(imagePath: String) {
            Glide.with(binding.rootView.context)
                .load(imagePath)
                .into(binding.imageView)
        }
    }
}
