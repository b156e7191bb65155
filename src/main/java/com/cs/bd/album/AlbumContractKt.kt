/*
 * Registers an AlbumContract launcher on an activity and passes the parsed AlbumResult to the
 * callback, or null when the screen is cancelled.
 */
@file:JvmName("AlbumContractKt")

package com.cs.bd.album

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.AlbumResult

fun AppCompatActivity.getPhotoResultLauncher(onResult: (AlbumResult?) -> Unit): ActivityResultLauncher<AlbumBuilder> {
    // Call this before the activity reaches STARTED, because registerForActivityResult requires
    // that.
    return registerForActivityResult(AlbumContract()) { result ->
        onResult(result)
    }
}

/**
 * The same launcher, for callers that pass the activity as an argument.
 */
@JvmName("getPhotoResultLauncherOf")
fun getPhotoResultLauncher(activity: AppCompatActivity, onResult: (AlbumResult?) -> Unit): ActivityResultLauncher<AlbumBuilder> =
    activity.getPhotoResultLauncher(onResult)
