/*
 * Sets a full-screen, title-less dialog style, and makes show and dismiss quietly do nothing when
 * the manager has saved its state, the dialog is already added, or the tag is taken; exceptions
 * from either are swallowed.
 */
package com.cs.bd.album.uibase

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.cs.bd.album.R

open class FullScreenDialogFragment : TopDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (manager.isStateSaved) {
                return
            }
            if (isAdded) {
                return
            }
            if (manager.findFragmentByTag(tag) != null) {
                return
            }
            super.show(manager, tag)
        } catch (_: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // With no parent fragment the safe-call chain yields null, so this check is false and
            // dismissal goes ahead.
            if (parentFragment?.fragmentManager?.isStateSaved == true) {
                return
            }
            super.dismiss()
        } catch (_: Exception) {
        }
    }
}
