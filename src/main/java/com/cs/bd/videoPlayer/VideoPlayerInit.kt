/*
 * Only logs the task with the package name; nothing is set up, so calling it has no other effect.
 */
package com.cs.bd.videoPlayer

import android.content.Context
import com.cs.bd.framework.utils.LogUtils

/**
 * The video player's start-up task (init_video_lib). The platform's media player needs no set-up
 * of its own.
 */
fun initVideoLib(context: Context) {
    LogUtils.d("InitTAG", "init_video_lib ${context.packageName}")
}
