/*
 * Pairs a resource with a sticker flag so both travel together as one Parcelable.
 */
package com.cs.bd.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FuncResourceInfoWrapper(
    var resource: FuncResourceInfo,
    val isSticker: Boolean
): Parcelable
