/*
 * A full-screen dialog that fills its text view with three tip strings and closes when its button
 * is tapped.
 */
package com.cs.bd.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cs.bd.album.databinding.FragmentAlbumEnterTipBinding
import com.cs.bd.album.uibase.FullScreenDialogFragment

/**
 * The tips shown once when the album opens for the hairstyle and painting cards: how a good photo
 * looks. Its button closes it.
 */
class AlbumTipDialogFragment : FullScreenDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAlbumEnterTipBinding.inflate(inflater, container, false)
        // The three strings are joined one per line. The ?. skips setting the text when
        // contentLayout holds no tv_content view.
        binding.contentLayout.findViewById<TextView>(R.id.tv_content)?.text = listOf(
            R.string.DC_PickPhotoTips_content1,
            R.string.DC_PickPhotoTips_content2,
            R.string.DC_PickPhotoTips_content3
        ).joinToString("\n") { getString(it) }
        // Tapping tipText dismisses the dialog.
        binding.tipText.setOnClickListener { dismiss() }
        return binding.root
    }
}
