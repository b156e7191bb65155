/*
 * Binds a strip of selected-media slots. A slot whose file path is null or empty shows a dark
 * placeholder and hides its close button. Any other slot loads its image through Glide and shows
 * the close button. Tapping a close button passes the row's current adapter position to the
 * onClose callback.
 */
package com.cs.bd.album.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.R
import com.cs.bd.album.media.MediaSelectorFile
import com.cs.bd.framework.ext.setVisible

class BottomSelectorAdapter(private val onClose: (Int) -> Unit) : BaseQuickAdapter<MediaSelectorFile, BaseViewHolder>(R.layout.item_bottom_selector) {

    override fun convert(holder: BaseViewHolder, item: MediaSelectorFile) {
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivSelectedImg = holder.getView<ImageView>(R.id.iv_selected_img)
        val filePath = item.filePath
        // An empty slot shows a placeholder background without the close button
        if (filePath.isNullOrEmpty()) {
            ivClose.setVisible(false)
            ivSelectedImg.setBackgroundColor(context.resources.getColor(R.color.color201828))
            // Clears any image left over from a recycled holder, so an empty slot shows only its
            // background.
            ivSelectedImg.setImageResource(0)
        } else {
            ivClose.setVisible(true)
            ivSelectedImg.setBackgroundColor(Color.WHITE)
            Glide.with(context)
                .load(filePath)
                .into(ivSelectedImg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // The listener is attached once per holder and reads the position at tap time, so it stays
        // correct after rows shift.
        baseViewHolder.getView<ImageView>(R.id.iv_close).setOnClickListener {
            onClose.invoke(baseViewHolder.adapterPosition)
        }
        return baseViewHolder
    }
}
