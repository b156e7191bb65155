/*
 * Subclasses supply only the inflation; onCreate sets the binding's root as the content.
 */
package com.cs.bd.framework.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * An activity whose content is a view binding, made once by [bindingInflate].
 */
abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    abstract fun bindingInflate(): VB

    /**
     * Lazy, so the layout is inflated on first access and the same binding is kept after that.
     */
    val binding: VB by lazy { bindingInflate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so BaseActivity's injection and bar styling are already done.
        setContentView(binding.root)
    }
}
