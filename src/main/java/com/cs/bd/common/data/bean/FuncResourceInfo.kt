/*
 * Holds one resource entry that Gson fills from the JSON keys id, name, thumbnail, url, remark,
 * more_resource and pay, and that Android components pass as a Parcelable. mTabId has no
 * serialized name and is set later from the owning tab.
 */
package com.cs.bd.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these defaults.
 */
@Parcelize
data class FuncResourceInfo(
    /**
     * 标签id（由 FuncTabInfo.handleData 设置）
     */
    var mTabId: Long = 0,

    /**
     * 资源id
     */
    @SerializedName("id")
    var mId: Long = 0,
    /**
     * 资源名称
     */
    @SerializedName("name")
    var mName: String = "",
    /**
     * 资源预览
     */
    @SerializedName("thumbnail")
    var mThumbnail: String = "",
    /**
     * 资源压缩包地址
     */
    @SerializedName("url")
    var mZipUrl: String = "",
    /**
     * 资源描述
     */
    @SerializedName("remark")
    var mRemark: String = "",

    /**
     * 更多资源
     */
    @SerializedName("more_resource")
    var mMore: String = "",

    /**
     * 是否为付费资源
     */
    @SerializedName("pay")
    var mPay: Boolean = false,
) : Parcelable
