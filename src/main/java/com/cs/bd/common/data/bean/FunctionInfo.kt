/*
 * Models a function whose tabs come from the basic_modules JSON key. handleData passes down to
 * every tab, which stamps tab ids onto its resources, so one call after Gson parsing fills the
 * whole tree.
 */
package com.cs.bd.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class FunctionInfo(
    /**
     * 功能id
     */
    @SerializedName("id")
    var mId: Long = 0,
    /**
     * 功能名称
     */
    @SerializedName("name")
    var mName: String = "",

    /**
     * 标签列表
     */
    @SerializedName("basic_modules")
    var mTabs: Array<FuncTabInfo> = arrayOf(),
): Parcelable{
    /**
     * Changes the nested resource objects in place. Repeating the call is harmless because it
     * writes the same ids again.
     */
    fun handleData() {
        for (tab in mTabs) {
            tab.handleData()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FunctionInfo

        if (mId != other.mId) return false
        if (mName != other.mName) return false
        if (!mTabs.contentEquals(other.mTabs)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mId.hashCode()
        result = 31 * result + mName.hashCode()
        result = 31 * result + mTabs.contentHashCode()
        return result
    }
}
