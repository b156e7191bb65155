/*
 * Activity-result contract that opens the album screen for an AlbumBuilder and returns an
 * AlbumResult. AlbumLauncher builds the launch intent. The result is read from the
 * ARGS_ALBUM_RESULT extra only when the result code is RESULT_OK; any other code yields null.
 */
package com.cs.bd.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.activity.result.contract.ActivityResultContract

import com.cs.bd.album.data.AlbumBuilder
import com.cs.bd.album.data.AlbumResult

class AlbumContract : ActivityResultContract<AlbumBuilder, AlbumResult?>() {

    companion object {

        const val ARGS_ALBUM_RESULT = "args_album_result"
    }

    override fun createIntent(context: Context, input: AlbumBuilder): Intent {
        return AlbumLauncher.getAlbumActivityIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AlbumResult? {
        return if (resultCode == Activity.RESULT_OK) {
            // API 33 adds the typed getParcelableExtra, and older versions fall back to the
            // untyped one. A null intent or a missing extra also gives null.
            if (Build.VERSION.SDK_INT >= 33) {
                intent?.getParcelableExtra(ARGS_ALBUM_RESULT, AlbumResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra(ARGS_ALBUM_RESULT)
            }
        } else null
    }
}
