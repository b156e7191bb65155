/*
 * Supplies the camera entry cell with view type 0 and a fixed layout; convert binds nothing, so
 * the cell never depends on item data.
 */
package com.cs.bd.album.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cs.bd.album.R
import com.cs.bd.album.media.MediaSelectorFile

class CameraItemProvider : BaseItemProvider<MediaSelectorFile>() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_album_camera

    override fun convert(helper: BaseViewHolder, item: MediaSelectorFile) {

    }
}
