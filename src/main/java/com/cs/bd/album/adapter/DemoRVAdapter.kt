/*
 * Shows a list of image paths. On tap, it appends the path to the view model's recent-use list,
 * passes a set copy of that list to StoreUtils, then hands the path to the callback. setViewModel
 * must run before the first tap, because mediaViewModel is lateinit and the click handler reads
 * it. setData diffs the old and new lists so that only changed rows rebind.
 */
package com.cs.bd.album.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cs.bd.album.MediaViewModel
import com.cs.bd.album.R
import com.cs.bd.album.databinding.ItemAlbumDemoBinding
import com.cs.bd.framework.utils.StoreUtils

class DemoRVAdapter(private val function: (String) -> Unit) : RecyclerView.Adapter<DemoRVAdapter.DemoRVVH>() {

    companion object {
        private const val RECENT_USE_SET = "recent_use_set"
    }

    private var imageList: List<String> = emptyList()
    private lateinit var mediaViewModel: MediaViewModel
    override fun getItemCount(): Int {
        return imageList.size
    }


    override fun onBindViewHolder(holder: DemoRVVH, position: Int) {
        holder.bindData(imageList[position])
        // Adds the clicked image to the recent-use list and persists it
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than bind time, because diff updates can
            // move a row without rebinding it. NO_POSITION means the row is being removed, and
            // using it as an index would fail.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val imagePath = imageList[currentPosition]
            mediaViewModel.recentUseList.value?.add(imagePath)
            // toSet collapses repeats, so a path tapped twice appears twice in the list but only
            // once in the stored set.
            StoreUtils.put(RECENT_USE_SET, mediaViewModel.recentUseList.value?.toSet()!!)
            function.invoke(imagePath)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoRVVH {
        return DemoRVVH.from(parent)
    }

    fun setData(list: List<String>) {
        val diffResult = DiffUtil.calculateDiff(
            StringRVDiffUtil(
                imageList,
                list
            )
        )
        imageList = list
        diffResult.dispatchUpdatesTo(this)
    }

    fun setViewModel(mediaViewModel: MediaViewModel) {
        this.mediaViewModel = mediaViewModel
    }

    class DemoRVVH(private val binding: ItemAlbumDemoBinding) : RecyclerView.ViewHolder(binding.rootView) {
        companion object {
            fun from(parent: ViewGroup): DemoRVVH {
                return DemoRVVH(
                    ItemAlbumDemoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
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
