/*
 * Base fragment that offers ViewModels scoped either to the host activity or to itself, plus a
 * main-looper Handler. It also passes back presses down to visible child fragments, newest first.
 * hostActivity is set in onAttach, and the activity-scoped provider is built lazily from it.
 * Activity-scoped lookups therefore work only after attach.
 */
package com.cs.bd.album.uibase

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class BaseFragment : Fragment(), IBackPressed {

    lateinit var hostActivity: AppCompatActivity

    private val viewModelProviderOfActivity by lazy {
        ViewModelProvider(hostActivity)
    }

    private val viewModelProviderOfFragment by lazy {
        ViewModelProvider(this)
    }

    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    open override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        hostActivity = context as AppCompatActivity
    }

    /**
     * Returns true at the first visible IBackPressed child that consumes the press. Children that
     * are BaseFragments recurse the same way, so the deepest handler wins.
     */
    open override fun onBackPressed(): Boolean {

        // 后进先出
        childFragmentManager.fragments.let { fragments ->
            for (fragment in fragments.asReversed()) {
                if (fragment.isVisible && fragment is IBackPressed) {
                    if (fragment.onBackPressed()) {
                        return true
                    }
                }
            }
        }

        return false
    }

    fun <T : ViewModel> getViewModelOfActivity(type: Class<T>): T {
        return viewModelProviderOfActivity.get(type)
    }

    fun <T : ViewModel> getViewModelOfFragment(type: Class<T>): T {
        return viewModelProviderOfFragment.get(type)
    }
}
