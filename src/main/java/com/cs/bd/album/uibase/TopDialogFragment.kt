/*
 * Base dialog fragment that stores its host activity in onAttach and lazily builds ViewModel
 * providers scoped to that activity or to itself. Because hostActivity is lateinit,
 * getViewModelOfActivity and isHostDestroyed must only be called after attach, and attaching to a
 * context that is not an AppCompatActivity fails the cast. show commits while allowing state loss,
 * and re-shows a fragment already registered under the tag instead of adding a second one.
 */
package com.cs.bd.album.uibase

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class TopDialogFragment : DialogFragment(), IBackPressed {
    lateinit var hostActivity: AppCompatActivity

    val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Created on first use, so hostActivity must already be set by then.
     */
    private val viewModelProviderOfActivity by lazy {
        ViewModelProvider(hostActivity)
    }
    private val viewModelProviderOfFragment by lazy {
        ViewModelProvider(this)
    }

    fun <T : ViewModel> getViewModelOfActivity(type: Class<T>): T =
        viewModelProviderOfActivity.get(type)

    fun <T : ViewModel> getViewModelOfFragment(type: Class<T>): T =
        viewModelProviderOfFragment.get(type)

    fun isHostDestroyed(): Boolean {
        return (hostActivity.isFinishing || hostActivity.lifecycle.currentState == Lifecycle.State.DESTROYED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as AppCompatActivity
    }

    /**
     * Unlike the subclass override, this has no state-saved guard; commitAllowingStateLoss lets
     * the commit proceed even after state is saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragmentTransaction = manager.beginTransaction()
        val oldFragment = manager.findFragmentByTag(tag)
        if (oldFragment == null) {
            fragmentTransaction.add(this, tag)
        } else {
            fragmentTransaction.show(oldFragment)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Returns false by default; subclasses override this to change back-press handling.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
