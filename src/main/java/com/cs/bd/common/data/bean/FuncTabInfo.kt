/*
 * Models a tab whose resources come from the resources JSON key. handleData copies the tab id onto
 * each resource. equals and hashCode compare the array by content, because data classes otherwise
 * compare arrays by reference.
 */
package com.cs.bd.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class FuncTabInfo(
    /**
     * 标签id
     */
    @SerializedName("id")
    var mId: Long = 0,
    /**
     * 标签名称
     */
    @SerializedName("name")
    var mName: String = "",
    /**
     * 资源列表
     */
    @SerializedName("resources")
    var mResources: Array<FuncResourceInfo> = arrayOf()
) : Parcelable {
    /**
     * Needs to run after parsing, since the JSON gives resources no tab id. An empty array leaves
     * nothing to update.
     */
    fun handleData() {
        for (resource in mResources) {
            resource.mTabId = this.mId
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FuncTabInfo

        if (mId != other.mId) return false
        if (mName != other.mName) return false
        if (!mResources.contentEquals(other.mResources)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mId.hashCode()
        result = 31 * result + mName.hashCode()
        result = 31 * result + mResources.contentHashCode()
        return result
    }
}
