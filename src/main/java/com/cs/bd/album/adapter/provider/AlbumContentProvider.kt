/*
 * Binds one album media item into a grid cell. If the file path is non-empty it loads that path
 * into the image with Glide and picks the selection ring from the item's check flag. A null or
 * empty path gets a placeholder background instead.
 */
package com.cs.bd.album.adapter.provider

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.R
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.framework.ext.setGone

class AlbumContentProvider(private val isVideoList: Boolean) :
    BaseItemProvider<MediaSelectorFile>() {

    /**
     * The multi-type adapter routes items to this provider by this number; the camera cell
     * provider uses 0.
     */
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_album_content

    override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) {
        with(helper) {
            val imageView = getView<ImageView>(R.id.image_content)
            // The flag is fixed for each provider, so this method only ever switches the video
            // badge on and never turns it back off.
            if (isVideoList) getView<ImageView>(R.id.iv_album_video).visibility = View.VISIBLE

            val checkBox = getView<ImageView>(R.id.ck_selector)
            // Clears any placeholder that a recycled view still carries from an earlier path-less
            // item.
            imageView.setBackgroundResource(0)
            val path = item.filePath
            // A null path and an empty path both count as missing.
            val hasPath = path?.isNotEmpty() ?: false
            checkBox.setGone(true)
            if (hasPath) {
                Glide.with(context)
                    .load(path).into(imageView)
                checkBox.setImageResource(
                    if (item.isCheck) R.drawable.ring_selected else R.drawable.ring_unselected
                )
            } else {
                imageView.setBackgroundResource(R.drawable.place_holder)
            }
        }
    }


}
