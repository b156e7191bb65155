/*
 * A DiffUtil.Callback over two string lists, comparing items with equals.
 */
package com.cs.bd.album.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff of two lists of image paths: an item is the same path.
 */
class StringRVDiffUtil(
    private val oldList: List<String>,
    private val newList: List<String>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * A string has no contents beyond itself, so equal paths are also unchanged. A path that moved
     * shows as a move, not a change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
