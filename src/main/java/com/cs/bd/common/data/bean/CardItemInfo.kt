/*
 * Describes a feature card mapped from JSON by Gson and carried as a Parcelable. Its top module
 * id, compared against FunctionConfig and FunctionType constants, decides the face-detection and
 * camera-first answers.
 */
package com.cs.bd.common.data.bean

import com.google.gson.annotations.SerializedName

import android.os.Parcelable

import com.cs.bd.flavors.configs.FunctionConfig
import com.cs.bd.flavors.configs.FunctionType

import kotlinx.android.parcel.Parcelize

/**
 * Because every parameter has a default, Kotlin adds a no-arg constructor, so JSON fields that are
 * absent keep these defaults.
 */
@Parcelize
data class CardItemInfo(
    @SerializedName("id") var mId: Long = 0,
    @SerializedName("author") var mAuthor: String = "",
    @SerializedName("description") var mDescription: String = "",
    @SerializedName("effect_image") var mImageUrl: String = "",
    @SerializedName("origin_image") var mVideoUrl: String = "",

    @SerializedName("top_module_id") var mTopModuleId: Long = 0,
    @SerializedName("basic_module_id") var mDefaultCategoryId: Long = 0,
    @SerializedName("resource_id") var mDefaultResourceId: Long = 0,
) : Parcelable {

    /**
     * Every branch returns false, so the result is false for any module id.
     */
    fun isCameraFirst():Boolean {
        return when (mTopModuleId) {
            FunctionConfig.Album.params.faceAging, FunctionConfig.Album.params.animalEffect -> false
            FunctionConfig.Album.params.cartoon -> false
            else -> {
                false
            }
        }
    }

    fun isPaintingEffect(): Boolean {
        return mDefaultCategoryId == FunctionType.paintingEffect
    }

    fun isSingleFace(): Boolean {
        return mTopModuleId != FunctionType.cartoon
    }

    /**
     * True for face aging, animal effect and face fake. For effect video it is true only when the
     * default category is paintingEffect, so effect video with any other category gives false.
     */
    fun needToCheckFace(): Boolean {
        return when (mTopModuleId) {
            FunctionConfig.Album.params.faceAging, FunctionConfig.Album.params.animalEffect -> true
            FunctionConfig.Album.params.cartoon -> false
            FunctionConfig.Album.params.faceFake -> true
            FunctionConfig.Album.params.effectVideo -> {
                mDefaultCategoryId == FunctionConfig.Album.params.paintingEffect
            }
            else -> {
                false
            }
        }
    }

    /**
     * True for every module id except cartoon.
     */
    fun showDetectFaceView():Boolean {
        return when (mTopModuleId) {
            FunctionConfig.Album.params.faceAging, FunctionConfig.Album.params.animalEffect -> true
            FunctionConfig.Album.params.cartoon -> false
            else -> {
                true
            }
        }
    }
}
