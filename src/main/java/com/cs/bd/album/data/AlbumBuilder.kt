/*
 * Parcelable options for the album or camera picker, so they can travel in a Bundle or Intent. By
 * default it selects one image, shows no demo, detects no faces, allows going back and uses tab
 * "1".
 */
package com.cs.bd.album.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumBuilder(
    val maxSelected: Int = 1, // 最大选择数量
    val isDetectFace: Boolean = false, // 是否进行检测
    val isDetectFaceView: Boolean = true,
    val isSingleFace: Boolean = true, // 是否保证单人脸
    val isCameraFirst: Boolean = false, // 是否相机优先
    val isCanBack: Boolean = true, // 是否可以返回上一级
    val isShowDemo: Boolean = false,
    val isShowVideo: Boolean = false,
    val isNeedResult: Boolean = false,
    val isDemoProcess: Boolean = false,
    val isDemoOnly: Boolean = true,
    val tabCategory: String = "1",// 默认选中的类型Tab
    val advanceStepId: String = "a_advance_step_id"
) : Parcelable
